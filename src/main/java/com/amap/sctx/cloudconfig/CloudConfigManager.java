package com.amap.sctx.cloudconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.cloudconfig.bean.BaseCloudConfig;
import com.amap.sctx.cloudconfig.bean.LogCloudConfig;
import com.amap.sctx.cloudconfig.bean.LogPerCloudConfig;
import com.amap.sctx.cloudconfig.bean.UploadPositionCloudConfig;

/**
 * The cloud-config sections received earlier, kept as text in the preferences "sctx_cloud_config"
 * under the section name. A listener is handed the kept text of its section when it registers.
 */
public class CloudConfigManager {
    private static final CloudConfigManager INSTANCE = new CloudConfigManager();

    public interface ConfigListener {
        void onConfig(String value);
    }

    public static CloudConfigManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences store() {
        return SCTXConfig.getApplicationContext().getSharedPreferences("sctx_cloud_config", Context.MODE_PRIVATE);
    }

    /**
     * The kept section as its bean, or null when none is kept or the name is unknown.
     */
    public BaseCloudConfig getConfig(String name) {
        String value = store().getString(name, null);
        if (value == null) {
            return null;
        }
        switch (name) {
            case "SCTXDriverSLogConfig":
                return new LogCloudConfig(value);
            case "SCTXDriverSLogPerfConfig":
                return new LogPerCloudConfig(value);
            case "SCTXDriverCarEmptyUploadConfig":
                return new UploadPositionCloudConfig(value);
            default:
                return null;
        }
    }

    public void registerConfigListener(String name, ConfigListener listener) {
        String value = store().getString(name, null);
        if (value != null) {
            listener.onConfig(value);
        }
    }
}
