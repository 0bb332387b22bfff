/*
 * Downloads, locates and installs APK packages and reports progress as JSON strings. Each
 * package's file name is a double MD5 of the URL's last path segment. downloadNativePackage writes
 * into a nativeCache folder under the configured sdRoot path, then renames that folder to
 * nativePackage on completion; getNativePackagePath looks files up in nativePackage. Every stage
 * reaches the caller through buildProgressJson, with states downStart, downloading, downFinish,
 * duplicate or fail.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.autonavi.utils.encrypt.MD5Util;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativePackageUtils {

    /**
     * Takes the MD5 of the MD5 of the last path segment, or of the whole URL when that segment is
     * empty. String.split drops trailing empty strings, so for a URL ending in a slash the segment
     * before the slash is used.
     */
    public static String apkFileName(String url) {
        String[] split = url.split("/");
        String name = split[split.length - 1];
        String md5 = TextUtils.isEmpty(name) ? MD5Util.getStringMD5(url) : MD5Util.getStringMD5(name);
        md5 = MD5Util.getStringMD5(md5);
        return md5.concat(".apk");
    }

    /**
     * A JSONException is only reported, so the returned JSON may lack fields. path and errorCode
     * are written as downloadDir and originErrorCode.
     */
    public static String buildProgressJson(String state, long progress, long total, String path, int errorCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("state", state);
            json.put("currentProgress", progress);
            json.put("totalProgress", total);
            json.put("downloadDir", path);
            json.put("originErrorCode", errorCode);
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        return json.toString();
    }

    public static String getNativePackagePath(AppEnvironment2 appConfig, String url) {
        String rootPath = PathUtils.resolvePath(appConfig.getContext(), appConfig.getConfig().getString("sdRoot"));

        File file = new File(rootPath, "nativePackage" + File.separator + apkFileName(url));
        // An empty string means the package has not been downloaded yet.
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    public static void downloadNativePackage(AppEnvironment2 appConfig, String url, DownloadCallback callback) {

        String apkName = apkFileName(url);
        String rootPath = PathUtils.resolvePath(appConfig.getContext(), appConfig.getConfig().getString("sdRoot"));

        File file = new File(rootPath, "nativePackage" + File.separator + apkName);
        File tempFile = new File(rootPath, "nativeCache" + File.separator + apkName);

        // An existing package short-circuits with downFinish and makes no network call. Otherwise
        // the whole nativePackage folder is deleted first, along with any other packages in it.
        if (file.exists()) {
            callback.callback(buildProgressJson("downFinish", 1, 1, file.getAbsolutePath(), 0));
            return;
        } else {
            FileUtils2.deletePath(file.getParent());
        }

        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("url", url);
            // The file is written under nativeCache, so it only appears under nativePackage once
            // the folder is renamed.
            requestJson.put("file_path", tempFile.getAbsolutePath());
            JSONObject headers = new JSONObject();
            // A Mac header taken from UserIdentity is sent with the download.
            headers.put("Mac", ServiceLocator.get(UserIdentity.class).getMac());
            requestJson.put("headers", headers);
        } catch (JSONException ignore) {
        }

        NetworkRequester requestService = ServiceLocator.get(NetworkRequester.class);
        String json = requestJson.toString();

        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onStart(long totalBytes, Map<String, List<String>> headers, int threadCount) {
                callback.callback(buildProgressJson("downStart", 0, totalBytes, "", 0));
            }

            @Override
            public void onComplete(PatchResponse response) {
                try {
                    // Content over 20 MB (1024 * 1024 * 20 = 20971520 bytes) is reported as fail
                    // with code 13.
                    if (response.getContentLength() <= 1024 * 1024 * 20) {
                        // The whole nativeCache folder is renamed to nativePackage. If the rename
                        // returns false, no callback is sent at all.
                        if (FileUtils2.renameFile(new File(rootPath), "nativeCache", "nativePackage")) {
                            callback.callback(buildProgressJson("downFinish", 1, 1, file.getAbsolutePath(), 0));
                        }
                    } else {
                        callback.callback(buildProgressJson("fail", -1, -1, "", 13));
                        FileUtils2.deleteFile(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    callback.callback(buildProgressJson("fail", -1, -1, "", 13));
                    FileUtils2.deleteFile(file.getAbsolutePath());
                }
            }

            @Override
            public void onProgress(long downloadSize, long totalSize) {
                callback.callback(buildProgressJson("downloading", downloadSize, totalSize, "", 0));
            }

            @Override
            public void onError(int errorCode, int subCode) {
                // ERROR_DUPLICATE is reported as duplicate; any other code passes through as fail
                // with that code.
                if (errorCode == NetworkRequester.ERROR_DUPLICATE) {
                    callback.callback(buildProgressJson("duplicate", -1, -1, "", errorCode));
                } else {
                    callback.callback(buildProgressJson("fail", -1, -1, "", errorCode));
                }
            }
        };

        requestService.downloadFile(json, downloadListener);
    }

    public static void installApk(Activity activity, String path) {
        installFile(activity, new File(path));
    }

    /**
     * An empty string returns false. Otherwise the result is true only for http or https URLs as
     * judged by URLUtil.
     */
    public static boolean isHttpUrl(String url) {
        Uri uri = Uri.parse(url);
        boolean isHttp;
        if (TextUtils.isEmpty(url) || uri == null) {
            return false;
        } else if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            isHttp = true;
        } else {
            isHttp = false;
        }
        return isHttp;
    }

    public static void installFile(Activity activity, File path) {
        // A null activity or file is ignored silently.
        if (path == null || activity == null) {
            return;
        }
        FileUtils2.installApk(activity, path);
    }
}
