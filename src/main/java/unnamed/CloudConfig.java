/*
 * Holds cloud settings parsed from JSON and decides whether this device may use the cloud. parse
 * fills the fields. isAllowed then checks the device id against the black list, and uses the
 * advertising id when the device id is empty.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登云配置
 */
public class CloudConfig {

    // 是否登云
    public boolean aliYun;
    // 登云失败重试次数
    public int retryCount;
    // 登云黑名单
    public final Set<String> blackList = new HashSet<>();
    public String volume;

    public CloudConfig() {
        this.aliYun = true;
        this.retryCount = 3;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getVolume() {
        return volume;
    }

    public boolean checkAllowed(AppEnvironment2 environment) {
        // 是否允许登云
        return isAllowed(environment);
    }

    public final boolean isAllowed(AppEnvironment2 environment) {
        if (aliYun) {
            String diu = ServiceLocator.get(UserIdentity.class).getDiu();
            diu = TextUtils.isEmpty(diu) ? ServiceLocator.get(UserIdentity.class).getAdiu() : diu;
            // Once an id is found on the black list, aliYun stays false, so later calls skip the
            // lookup.
            aliYun = !isBlackListed(diu);
        }
        return aliYun;
    }

    public final boolean isBlackListed(String uid) {
        if (blackList.isEmpty()) {
            return false;
        }
        return blackList.contains(uid);
    }

    public static CloudConfig parse(JSONObject json) {
        CloudConfig config = new CloudConfig();
        // Only the string "1" enables the cloud. A missing key reads as "-1", so parsed configs
        // default to off, while the constructor defaults to on.
        config.aliYun = "1".equals(json.optString("isAliYun", "-1"));
        config.retryCount = json.optInt("retryCount", 3);
        config.volume = json.optString("volume");
        JSONArray blackArray = json.optJSONArray("blackList");
        if (blackArray != null) {
            for (int i = 0; i < blackArray.length(); i++) {
                String term = blackArray.optString(i);
                // Empty entries are skipped, so an empty id never matches.
                if (!TextUtils.isEmpty(term)) {
                    config.blackList.add(term);
                }
            }
        }
        return config;
    }
}
