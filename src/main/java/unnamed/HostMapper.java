/*
 * Rewrites H5 hosts through an in-memory table from original host to target host, behind a remote
 * switch. Every public method first checks isEnabled(). With the switch off, lookups return their
 * input unchanged and edits to the table are ignored. replaceHost builds on mapHost, and
 * addMapping is removeMapping followed by putMapping, so one table entry per key is kept.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class HostMapper {
    public ConcurrentHashMap<String, String> hostMap = new ConcurrentHashMap<>(4);
    /**
     * Static, so it is shared by all instances. It holds the raw switch value once it has been
     * read successfully.
     */
    public static String cachedSwitch;

    public HostMapper() {
    }

    /**
     * The config is read only while the cached value is empty. If the config text fails to parse
     * or lacks the key, the value stays empty and the read is retried on the next call. Once a
     * value is cached it is kept. Only the exact string "1" enables the mapper.
     */
    public static boolean isEnabled() {
        String swFlag;
        if (TextUtils.isEmpty(cachedSwitch)) {
            try {
                swFlag = ServiceLocator.get(ConfigService.class).getString("ajx_cloud_nativeDepend", "");
                cachedSwitch = (new JSONObject(swFlag)).optString("H5HostSaasReplaceSWV1");
            } catch (Exception ignored) {
            }
        }

        if (TextUtils.isEmpty(cachedSwitch)) {
            return false;
        } else {
            return cachedSwitch.equals("1");
        }
    }

    /**
     * Returns newHost unchanged when the switch is off or either argument is empty. Otherwise the
     * mapped host is used, unless it contains the app's current host. In that case the current
     * host inside newHost is replaced by the last two labels of originalUrl's host.
     */
    public String replaceHost(String newHost, String originalUrl) {
        if (!isEnabled()) {
            return newHost;
        } else if (!TextUtils.isEmpty(newHost) && !TextUtils.isEmpty(originalUrl)) {
            String result = this.mapHost(newHost);
            if (TextUtils.isEmpty(result)) {
                return newHost;
            } else {
                String currentHost = AppInfo.getCurrentHost();
                String baseDomain;
                if (!TextUtils.isEmpty(currentHost) && result.contains(currentHost)) {
                    String urlHost = Uri.parse(originalUrl).getHost();
                    baseDomain = "";
                    String[] parts = TextUtils.isEmpty(urlHost) ? new String[0] : urlHost.split("\\.");
                    if (parts.length >= 2) {
                        baseDomain = parts[parts.length - 2] + "." + parts[parts.length - 1];
                    }

                    return TextUtils.isEmpty(baseDomain) ? newHost : newHost.replace(currentHost, baseDomain);
                } else {
                    return result;
                }
            }
        } else {
            return newHost;
        }
    }

    /**
     * Falls back to originHost when it is empty or has no entry, so the result is non-empty
     * whenever the input is.
     */
    public String mapHost(String originHost) {
        if (!isEnabled()) {
            return originHost;
        } else {
            return this.hostMap != null && !TextUtils.isEmpty(originHost) && this.hostMap.containsKey(originHost) ? this.hostMap.get(originHost) : originHost;
        }
    }

    public void clearMappings() {
        if (isEnabled() && this.hostMap != null) {
            this.hostMap.clear();
        }
    }

    /**
     * Drops any entry keyed by oldHost, then records originalHost to targetHost. All three
     * arguments must be non-empty, or nothing changes.
     */
    public void addMapping(String targetHost, String oldHost, String originalHost) {
        if (isEnabled() && !TextUtils.isEmpty(targetHost) && !TextUtils.isEmpty(oldHost) && !TextUtils.isEmpty(originalHost) && this.hostMap != null) {
            this.removeMapping(oldHost);
            this.putMapping(targetHost, originalHost);
        }
    }

    public void putMapping(String targetHost, String originalHost) {
        if (isEnabled() && !TextUtils.isEmpty(targetHost) && !TextUtils.isEmpty(originalHost)) {
            // An existing key is not overwritten. The first target stored for an original host
            // wins until that key is removed.
            if (this.hostMap != null && !this.hostMap.containsKey(originalHost)) {
                this.hostMap.put(originalHost, targetHost);
            }

        }
    }

    public void removeMapping(String oldHost) {
        if (isEnabled() && this.hostMap != null && !TextUtils.isEmpty(oldHost) && this.hostMap.containsKey(oldHost)) {
            // Removing through the key-set iterator of a ConcurrentHashMap deletes the entry from
            // the map itself.
            Iterator<String> iterator = this.hostMap.keySet().iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals(oldHost)) {
                    iterator.remove();
                }
            }

        }
    }
}
