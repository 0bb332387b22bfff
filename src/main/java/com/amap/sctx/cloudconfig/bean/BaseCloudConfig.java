package com.amap.sctx.cloudconfig.bean;

/**
 * A cloud-config section; subclasses parse the raw text kept in {@code rawConfig}.
 */
public class BaseCloudConfig {
    protected final String rawConfig;

    public BaseCloudConfig(String txt) {
        this.rawConfig = txt;
    }
}
