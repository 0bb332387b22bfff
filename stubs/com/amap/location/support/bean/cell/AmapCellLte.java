// Stand-in for the location SDK's LTE cell (com.amap.location.support.bean.cell).
package com.amap.location.support.bean.cell;

public class AmapCellLte extends AmapCell {
    public int tac;
    public int ci;
    public int pci;
    public int earfcn;
    public int timingAdvance;
}
