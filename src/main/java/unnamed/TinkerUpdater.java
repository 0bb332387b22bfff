/*
 * Asks a remote endpoint for a patch package, downloads it into the activity's cache, checks its
 * MD5 and hands it to PatchPreferences for installation. checkUpdate is gated by shouldCheckUpdate
 * and posts a JSON request whose reply goes to handleResponse, which passes url, version and md5
 * on to startDownload. An installing flag, written before installation, blocks further checks. The
 * active PatchDownloader is kept so that cancelDownload can stop it.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.fragment.app.FragmentActivity;

import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TinkerUpdater {

    /**
     * Kept as char arrays and turned into Strings where used, for the directory and file-name
     * prefix and for the file extension and URL segment.
     */
    public static final char[] PATCH_NAME = {'p', 'a', 't', 'c', 'h'};
    public static final char[] APK_EXTENSION = {'a', 'p', 'k'};

    public static TinkerUpdater instance = null;

    public final WeakReference<FragmentActivity> activityRef;
    public Long lastCheckTime;
    public boolean checkPending;
    public PatchDownloader downloader;

    /**
     * checkPending starts true so the first checkUpdate passes the hourly gate in
     * shouldCheckUpdate.
     */
    public TinkerUpdater(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
        lastCheckTime = System.currentTimeMillis();
        checkPending = true;
    }

    /**
     * The first activity passed creates the shared instance; later calls return it and ignore
     * their argument.
     */
    public static TinkerUpdater getInstance(FragmentActivity activity) {
        if (instance == null) {
            instance = new TinkerUpdater(activity);
        }
        return instance;
    }

    public static WeakReference getActivityRef(TinkerUpdater updater) {
        return updater.activityRef;
    }

    public static PatchDownloader setDownloader(TinkerUpdater updater, PatchDownloader downloader) {
        updater.downloader = downloader;
        return downloader;
    }

    public void checkUpdate() {

        if (!shouldCheckUpdate()) {
            return;
        }
        PatchPreferences.reset();

        // The time is stamped and the pending flag cleared before the activity check, so even a
        // call that stops because the activity is gone uses up the hourly slot.
        lastCheckTime = System.currentTimeMillis();
        checkPending = false;

        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        int base = AppInfo.INSTANCE.get().baseVersion;
        String current = PatchPreferences.getCurrentVersion();

        String suffix = new String(APK_EXTENSION);
        String url = ServiceLocator.get(ComponentManagerService.class).getAppEnvironment()
                .getConfig()
                .getApiHost() + "/api/v1/common/" + suffix + "/update/init";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            jsonObject.put("method", "post");
            JSONObject sign = new JSONObject();
            JSONArray signItems = new JSONArray();
            signItems.put("_yy_eid");
            signItems.put("_yy_ts");
            signItems.put("base");
            signItems.put("current");
            sign.put("sign", signItems);
            jsonObject.put("aosSign", sign);

            JSONObject body = new JSONObject();
            body.put("base", String.valueOf(base));
            body.put("frameworkCpu", "2");
            body.put("current", current);
            body.put("appVersion", AppInfo2.getVersionName());
            body.put("forceOneApp", "1");
            body.put("forceRemoveToken", "1");
            jsonObject.put("body", body);
        } catch (JSONException ignored) {
        }
        // Posted even if building the JSON failed part way, because the JSONException above is
        // ignored.
        ServiceLocator.get(NetworkRequester.class).postJson(jsonObject.toString(), this::handleResponse);
    }

    private void handleResponse(PatchResponse rsp) {

        String rspText = rsp.getBody();
        int code = rsp.getStatusCode();

        Map<String, String> log = new HashMap<>();
        log.put("action", "requestPatch:responseText:" + rspText);
        ActionLogger.log("native", "tinker", log);

        // The full response text is logged before this check, so rejected replies are recorded
        // too.
        if (code != 200 || TextUtils.isEmpty(rspText)) {
            return;
        }

        try {
            JSONObject data = new JSONObject(rspText).optJSONObject("data");
            if (data == null) {
                return;
            }

            String url = data.optString("url");
            String ver = data.optString("version");
            String md5 = data.optString("md5");

            // url and version must be non-empty and not the literal text null; md5 is passed on
            // unchecked and matters only at the comparison in onComplete.
            if (TextUtils.isEmpty(url) || "null".equals(url) || TextUtils.isEmpty(ver) || "null".equals(ver)) {
                return;
            }
            String postfix = new String(APK_EXTENSION);
            startDownload(url, ver, md5, new String(PATCH_NAME), postfix);
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

    public final void startDownload(String url, final String ver, String md5, String patchName, String extension) {

        final Map<String, String> log = new ArrayMap<>();
        log.put("action", "downloadPatch:startDownload:" + Environment.getDataDirectory().getFreeSpace() / 1024 / 1024);

        // Free space is counted in whole megabytes by integer division: 20,971,519 bytes gives 19
        // and stops the download, while 20,971,520 gives 20 and passes.
        if (Environment.getDataDirectory().getFreeSpace() / 1024 / 1024 < 20) {
            log.put("error", "no space" + ":" + Environment.getDataDirectory().getFreeSpace() / 1024 / 1024);
            ActionLogger.log("native", "tinker", log);
            return;
        }
        ActionLogger.log("native", "tinker", log);

        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        String cacheDir = String.valueOf(activity.getCacheDir());
        final String savePath = cacheDir + File.separator
                + patchName + File.separator
                + ver + File.separator
                + patchName + "_unsigned" + "." + extension;
        // A server version such as ../../x would resolve outside cacheDir/patch, so the
        // canonical-path check stops before the downloader is created.
        if (!isInsideDirectory(new File(cacheDir, patchName), savePath)) {
            return;
        }
        this.downloader = new PatchDownloader(url, savePath);
        this.downloader.download(new DownloadCallback() {
            @Override
            public void onHeaders(long contentLength, Map<String, List<String>> headers, int statusCode) {
            }

            @Override
            public void onProgress(long read, long length) {
            }

            @Override
            public void onComplete(PatchResponse rsp) {
                // Cleared on both completion and error, so cancelDownload acts only on a download
                // still running.
                downloader = null;

                Map<String, String> log = new ArrayMap<>();
                log.put("action", "downloadPatch:downloadFinished");
                ActionLogger.log("native", "tinker", log);

                String fileMd5 = Md5Checker.computeMd5(savePath);
                FragmentActivity current = activityRef.get();
                // Installation needs the activity still alive and an exact, case-sensitive match
                // between the server md5 and the file's hash; otherwise nothing is installed.
                if (current != null && fileMd5 != null && md5.contentEquals(fileMd5)) {
                    // Written before installPatch; while it is true, shouldCheckUpdate refuses
                    // every further check.
                    PatchPreferences.getPreferences().putBoolean("SP_TINKER_UPDATE_INSTALLING", true);
                    PatchPreferences.getPreferences().putString("SP_TINKER_TEMP_VERSION", ver);

                    log = new ArrayMap<>();
                    log.put("action", "installPatch:startInstall");
                    ActionLogger.log("native", "tinker", log);

                    PatchPreferences.installPatch(current, savePath);
                }
            }

            @Override
            public void onError(int code, int detail) {
                downloader = null;
            }
        });
    }

    private static boolean isInsideDirectory(File baseDir, String path) {
        try {
            // Appending the separator makes a sibling such as patchX fail the prefix test; an
            // IOException during canonicalization counts as outside.
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only the stored downloader matters; context, path and ver are unused.
     */
    public void cancelDownload(Context context, String path, String ver) {
        if (this.downloader != null) {
            this.downloader.cancel();
        }
    }

    public final boolean shouldCheckUpdate() {
        // True when more than an hour (3,600,000 ms) has passed or a check is pending, no install
        // is marked in progress, and RemotePackageConfig reports type 1. After a check at time t,
        // a call at t+40 min is refused, and a call at t+61 min passes if the other conditions
        // hold.
        return (System.currentTimeMillis() - lastCheckTime > (1000 * 60 * 60) || checkPending)
                && !PatchPreferences.getPreferences().getBoolean("SP_TINKER_UPDATE_INSTALLING", false)
                && RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1;
    }

}
