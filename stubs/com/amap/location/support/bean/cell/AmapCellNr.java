// Stand-in for the location SDK's NR cell (com.amap.location.support.bean.cell).
package com.amap.location.support.bean.cell;

public class AmapCellNr extends AmapCell {
    public int tac;
    public int pci;
    public long nci;
    public int nrarfcn;
}
