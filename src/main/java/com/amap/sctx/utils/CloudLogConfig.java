/*
 * Fetches the remote config section "17E" asynchronously, builds a LogConfig from it, saves that
 * to the cache store and hands it to LogWriter. loadCloudConfig must run first with a non-null
 * context, because it stores the context later used for saving. A direct call to applyCloudConfig
 * before that saves with a null context. Boolean keys that are missing or empty keep the defaults
 * of a new LogConfig.
 */
package com.amap.sctx.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import unnamed.CloudConfigClient;

import com.amap.sctx.core.SctxEndpoints;
import com.amap.sctx.log.LogConfig;
import com.amap.sctx.log.LogContext;
import com.amap.sctx.log.LogEntry;
import com.amap.sctx.log.LogWriter;

public class CloudLogConfig {
    /**
     * Holds the exact Context passed to loadCloudConfig, not its application context. Each later
     * load replaces it.
     */
    private static Context appContext;

    public static void applyCloudConfig(JSONObject jsonObject, boolean forceDebug) {
        parseLogConfig(jsonObject, forceDebug);
    }

    private static void parseLogConfig(JSONObject root, boolean forceDebug) {
        if (root != null) {
            // The same "17E" key used in the fetch selects the log section, and an absent section
            // only logs an error.
            JSONObject jsonObject = root.optJSONObject("17E");
            if (jsonObject != null) {
                if (LogWriter.enabled) {
                    com.amap.sctx.log.LogWriter.write(forceDebug, "原始日志参数：" + jsonObject, LogEntry.create(null, new LogContext(false, "CloudUtil", "loadLogConfig")));
                }
                try {
                    LogConfig logConfig = new LogConfig();
                    logConfig.setEnabled(optBooleanConfig(jsonObject, "able", logConfig.isEnabled()));
                    logConfig.setMobileEnabled(optBooleanConfig(jsonObject, "mobile", logConfig.isMobileEnabled()));
                    logConfig.setDebugWrite(optBooleanConfig(jsonObject, "debugwrite", logConfig.isDebugWrite()));
                    logConfig.setDebugUpload(optBooleanConfig(jsonObject, "debugupload", logConfig.isDebugUpload()));
                    // Unlike the boolean keys, filter uses optString directly, so a missing key
                    // sets an empty string instead of keeping the default.
                    logConfig.setFilter(jsonObject.optString("filter"));
                    logConfig.setForcedUpload(optBooleanConfig(jsonObject, "forcedUpload", logConfig.isForcedUpload()));
                    if (LogWriter.enabled) {
                        com.amap.sctx.log.LogWriter.write(forceDebug, "拉取日志参数：" + logConfig.toString(), LogEntry.create(null, new LogContext(false, "CloudUtil", "loadLogConfig")));
                    }
                    // Saving to the cache happens before LogWriter gets the config. Any throwable
                    // from building or saving is swallowed, so the caller sees no error.
                    SctxCacheStore.save(appContext, "amap_sctx_config_log", SctxEndpoints.LOG_FILE_NAME, logConfig);
                    LogWriter.saveConfig(appContext, logConfig, forceDebug);
                } catch (Throwable ignored) {
                }
            } else {
                if (LogWriter.enabled) {
                    com.amap.sctx.log.LogWriter.writeError(forceDebug, "获取云控日志参数失败!", LogEntry.create(null, new LogContext(false, "CloudUtil", "loadLogConfig")));
                }
            }
        }
    }

    public static void loadCloudConfig(Context context, final boolean forceDebug) {
        if (context == null) {
            return;
        }
        appContext = context;
        CloudConfigClient.fetchConfig(context, SctxUtils.getCloudUrl(), "17E", new CloudConfigClient.Callback() {
            @Override
            public void onResult(CloudConfigClient.Result result) {
                // A null result is skipped. A null result.data still reaches parseLogConfig, which
                // ignores a null root.
                if (result != null) {
                    applyCloudConfig(result.data, forceDebug);
                }
            }
        });
    }

    private static boolean optBooleanConfig(JSONObject object, String key, boolean defaultValue) {
        if (object == null) {
            return defaultValue;
        }
        // Example: when "able" is absent, optString gives "", so isEmpty returns the default. Any
        // other text goes to parseBooleanOrDefault with the same default as fallback.
        String value = object.optString(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return CloudConfigClient.parseBooleanOrDefault(value, defaultValue);
    }
}
