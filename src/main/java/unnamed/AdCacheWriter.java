package unnamed;

import com.autonavi.utils.encrypt.MD5Util;

import org.json.JSONObject;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the pictures of app-open ad items in the app's storage ("openad", one file per image url),
 * so an ad shows them without the network.
 */
public class AdCacheWriter {
    public static File dir() {
        return ServiceLocator.get(StorageManager.class).getDir("openad");
    }

    public static File fileOf(JSONObject item) {
        return new File(dir(), MD5Util.getStringMD5(item.optString("image")));
    }

    /** Drops the pictures kept for items no longer among these. */
    public static void prepareAds(List<JSONObject> items) {
        Set<String> kept = new HashSet<>();
        for (JSONObject item : items) {
            kept.add(fileOf(item).getName());
        }
        File[] files = dir().listFiles();
        for (File file : files != null ? files : new File[0]) {
            if (!kept.contains(file.getName())) {
                FileUtils2.deleteFile(file);
            }
        }
    }

    /** Downloads the pictures of these items that are not kept yet. */
    public static void cacheAds(List<JSONObject> items) {
        for (JSONObject item : items) {
            File file = fileOf(item);
            if (!item.optString("image").isEmpty() && !file.exists()) {
                new PatchDownloader(item.optString("image"), file.getAbsolutePath()).download(new DownloadCallback() {
                });
            }
        }
    }
}
