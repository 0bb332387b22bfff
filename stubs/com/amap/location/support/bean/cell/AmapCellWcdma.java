// Stand-in for the location SDK's WCDMA cell (com.amap.location.support.bean.cell).
package com.amap.location.support.bean.cell;

public class AmapCellWcdma extends AmapCell {
    public int lac;
    public int cid;
    public int psc;
    public int uarfcn;
}
