package com.amap.sctx.cloudconfig.bean;

/**
 * A cloud-config section; subclasses parse the raw text kept in {@code a}.
 */
public class BaseCloudConfig {
    protected final String a;

    public BaseCloudConfig(String txt) {
        this.a = txt;
    }
}
