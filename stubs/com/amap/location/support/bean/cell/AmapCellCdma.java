// Stand-in for the location SDK's CDMA cell (com.amap.location.support.bean.cell).
package com.amap.location.support.bean.cell;

public class AmapCellCdma extends AmapCell {
    public int sid;
    public int nid;
    public int bid;
    public int latitude;
    public int longitude;
}
