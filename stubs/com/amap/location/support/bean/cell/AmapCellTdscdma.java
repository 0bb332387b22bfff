// Stand-in for the location SDK's TD-SCDMA cell (com.amap.location.support.bean.cell).
package com.amap.location.support.bean.cell;

public class AmapCellTdscdma extends AmapCell {
    public int lac;
    public int cid;
    public int cpid;
    public int uarfcn;
}
