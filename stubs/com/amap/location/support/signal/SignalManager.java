// Stand-in for the location SDK's signal sources (com.amap.location.support.signal).
package com.amap.location.support.signal;

import com.amap.location.support.signal.cell.AmapTelephony;
import com.amap.location.support.signal.gnss.AmapGnss;

public class SignalManager {
    private final AmapTelephony telephony = new AmapTelephony();
    private final AmapGnss gnss = new AmapGnss();

    public AmapTelephony getTelephony() {
        return telephony;
    }

    public AmapGnss getGnss() {
        return gnss;
    }
}
