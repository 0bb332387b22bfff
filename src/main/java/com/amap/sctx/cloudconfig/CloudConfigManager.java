package com.amap.sctx.cloudconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.sctx.SCTXConfig;
import com.amap.sctx.cloudconfig.bean.BaseCloudConfig;
import com.amap.sctx.cloudconfig.bean.LogCloudConfig;
import com.amap.sctx.cloudconfig.bean.LogPerCloudConfig;
import com.amap.sctx.cloudconfig.bean.UploadPositionCloudConfig;
import com.amap.sctx.utils.SctxUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CloudConfigClient;

/**
 * The cloud-config sections, fetched from the server when the SDK starts and kept as text in the
 * preferences "sctx_cloud_config" under the section name. A listener is handed the kept text of its
 * section when it registers, and each newly fetched one.
 */
public class CloudConfigManager {
    private static final CloudConfigManager INSTANCE = new CloudConfigManager();
    private static final String[] SECTIONS = {"SCTXDriverSLogConfig", "SCTXDriverSLogPerfConfig", "SCTXDriverGetBackLogConfig", "SCTXDriverCarEmptyUploadConfig"};
    private final Map<String, List<ConfigListener>> listeners = new ConcurrentHashMap<>();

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

    /**
     * Fetches each section (SctxUtils.getCloudUrl); one the server answers is kept and told to its
     * listeners, on the fetching thread.
     */
    public void fetch() {
        for (String name : SECTIONS) {
            CloudConfigClient.fetchConfig(SCTXConfig.getApplicationContext(), SctxUtils.getCloudUrl(), name, result -> {
                Object section = result == null ? null : result.data.opt(name);
                if (section != null) {
                    store().edit().putString(name, section.toString()).apply();
                    for (ConfigListener listener : listeners.getOrDefault(name, List.of())) {
                        listener.onConfig(section.toString());
                    }
                }
            });
        }
    }

    public void registerConfigListener(String name, ConfigListener listener) {
        listeners.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>()).add(listener);
        String value = store().getString(name, null);
        if (value != null) {
            listener.onConfig(value);
        }
    }
}
