// Stand-in for the driving-safety SDK's engine (com.sophon.securitydefence): start loads the
// detection config: a server answer (status 200, "data") is kept by SecurityConfigManager, else
// the one kept before is used; with neither it fails with 1002 (no model). Loaded, it can be
// activated and stopped; speech texts that reach its data handler go back to the app (the
// delegate's callback) as ASR uploads. Logs go to Android's Log. No detection model runs.
package com.sophon.securitydefence.service;

import android.util.Log;

import org.json.JSONObject;

import unnamed.SecurityConfigManager;
import unnamed.SecurityDataManager;

public class SecurityDefenceService {
    private static final SecurityDefenceService INSTANCE = new SecurityDefenceService();
    private SecurityDefenceConfig config;
    private boolean active;

    public static SecurityDefenceService getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "1.0.0";
    }

    public void log(String tag, int level, String msg) {
        Log.println(level, tag, msg);
    }

    public synchronized void start(SecurityDefenceConfig config) {
        String response = config.delegate.initResult.response;
        String data = null;
        try {
            if (config.delegate.initResult.status == 200 && response != null) {
                JSONObject answer = new JSONObject(response).optJSONObject("data");
                data = answer == null ? null : answer.toString();
            }
        } catch (Exception e) {
            log("SecurityDefenceService", Log.WARN, "bad config answer: " + e);
        }
        if (data != null) {
            SecurityConfigManager.getInstance().save(data);
        } else {
            data = SecurityConfigManager.getInstance().getDefenceConfig();
        }
        if (data == null) {
            config.delegate.activeCallback.onError(1002, "no model config");
            return;
        }
        if (this.config == null) {
            SecurityDataManager.getInstance().handler().addTextEventListener((id, text, timestamp) ->
                    this.config.delegate.callback.onAsrResult("{\"id\":" + JSONObject.quote(id) + ",\"text\":"
                            + JSONObject.quote(text) + ",\"ts\":" + timestamp + "}"));
        }
        this.config = config;
        config.delegate.activeCallback.onLoad();
    }

    public synchronized void activate() {
        if (config == null) {
            return;
        }
        active = true;
        config.delegate.activeCallback.onStart();
    }

    public synchronized void deactivate() {
        if (config == null || !active) {
            return;
        }
        active = false;
        config.delegate.activeCallback.onStop();
    }

    public synchronized boolean isActive() {
        return active;
    }
}
