// Stand-in for the location SDK's cell record (com.amap.location.support.bean.cell): what the
// radio reports for one cell; mcc and mnc as the operator string gives them.
package com.amap.location.support.bean.cell;

public class AmapCell {
    public boolean main;
    public boolean newApi;
    public String mcc;
    public String mnc;
    public int signalStrength;
    public int asuLevel;

    public int getMccInt() {
        return toInt(mcc);
    }

    public int getMncInt() {
        return toInt(mnc);
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
