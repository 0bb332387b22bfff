// Stand-in for the in-trip audio risk SDK's service (one per business name): prepare makes the
// model folder ({external cache}/cro_asr); activation succeeds only with model files there (none
// can be downloaded here) and fails otherwise. detect measures each audio sample's level: voice
// above a set level gives a speech result (the level, no words: no recogniser runs) to the app's
// listeners; every sample gives a detection result.
package com.alibaba.security.ccrc.service;

import com.alibaba.security.ccrc.enums.InitState;
import com.alibaba.security.ccrc.interfaces.OnCcrcCallback;
import com.alibaba.security.ccrc.model.InitResult;
import com.alibaba.security.wukong.model.AudioSequenceSample;
import com.alibaba.security.wukong.model.CCRCRiskSample;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CcrcService {
    private static final Map<String, CcrcService> SERVICES = new HashMap<>();
    public final String bizName;
    private boolean encrypt = true;
    private boolean prepared;
    private boolean active;
    private OnCcrcCallback callback;

    private CcrcService(String bizName) {
        this.bizName = bizName;
    }

    public static synchronized CcrcService getService(String bizName) {
        CcrcService service = SERVICES.get(bizName);
        if (service == null) {
            service = new CcrcService(bizName);
            SERVICES.put(bizName, service);
        }
        return service;
    }

    public void enableRiskEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void prepare() {
        prepared = modelDir().mkdirs() || modelDir().isDirectory();
    }

    public synchronized boolean isActivate() {
        return active;
    }

    public synchronized void activate(Config config, OnCcrcCallback callback) {
        this.callback = callback;
        File[] models = modelDir().listFiles();
        if (!prepared || models == null || models.length == 0) {
            active = false;
            callback.onInit(InitState.INIT_FAILED, new InitResult(config.pid, "model not ready"));
            return;
        }
        InitState state = active ? InitState.INITED : InitState.INIT_SUCCESS;
        active = true;
        callback.onInit(state, new InitResult(config.pid, "ok"));
    }

    public synchronized void deActivate() {
        active = false;
    }

    public void detect(CCRCRiskSample sample) {
        if (!isActivate() || !(sample instanceof AudioSequenceSample)) {
            return;
        }
        AudioSequenceSample audio = (AudioSequenceSample) sample;
        byte[] pcm = audio.sample.data;
        double sum = 0;
        int count = audio.sample.length / 2;
        for (int i = 0; i + 1 < audio.sample.length; i += 2) {
            double value = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += value * value;
        }
        double level = count == 0 ? 0 : Math.sqrt(sum / count);
        boolean voice = level >= 500;
        callback.onDetectResult(new CcrcDetectResult(audio.sequenceId, level, voice));
        if (voice && CcrcContext.listener != null) {
            try {
                JSONObject results = new JSONObject()
                        .put("dataId", audio.sequenceId)
                        .put("extras", new JSONObject(audio.extras).put("ts", audio.sample.timestamp))
                        .put("localCroAsr", new JSONObject().put("asr_res", new JSONObject().put("result", "level " + Math.round(level))));
                String context = new JSONObject().put("ccrcResults", results).toString();
                CcrcContext.listener.onAsrResult(new JSONObject().put("context", context).toString());
            } catch (Exception e) {
                callback.onDetectResult(new CcrcDetectResult(audio.sequenceId, -1, false));
            }
        }
    }

    private static File modelDir() {
        return new File(CcrcContext.context.getExternalCacheDir() + "/cro_asr");
    }

    public static class Config {
        public final String pid;

        Config(String pid) {
            this.pid = pid;
        }

        public static class Builder {
            private String pid;

            public Builder setPid(String pid) {
                this.pid = pid;
                return this;
            }

            public Config build() {
                return new Config(pid);
            }
        }
    }
}
