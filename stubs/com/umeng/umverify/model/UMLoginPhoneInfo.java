// Stand-in for the one-key login SDK's masked number with the carrier's name (see UMVerifyHelper).
package com.umeng.umverify.model;

public class UMLoginPhoneInfo {
    private final String phoneNumber;
    private final String vendor;

    public UMLoginPhoneInfo(String phoneNumber, String vendor) {
        this.phoneNumber = phoneNumber;
        this.vendor = vendor;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getVendor() {
        return vendor;
    }
}
