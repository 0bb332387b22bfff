// Stand-in for the location SDK's GSM cell (com.amap.location.support.bean.cell).
package com.amap.location.support.bean.cell;

public class AmapCellGsm extends AmapCell {
    public int lac;
    public int cid;
    public int arfcn;
    public int bsic;
    public int psc;
    public int timingAdvance;
}
