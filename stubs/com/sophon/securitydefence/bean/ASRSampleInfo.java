// Stand-in for the driving-safety SDK's speech-sample switch.
package com.sophon.securitydefence.bean;

public class ASRSampleInfo {
    public boolean enable;
}
