/*
 * Keeps custom map styles as files in one directory. requestStyle parses a page's JSON request on
 * a new thread, checks that the style name is a bare file name, and passes each url to download.
 * download writes the response into the style's files. getMapInfo reads the same directory back
 * and reports one entry per style. Both sides rely on the shared naming from getStyleDataFile and
 * getStyleExtraFile.
 */
package unnamed;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom map styles kept as files under the app's files/mapstyle: "<name>.data" and the optional
 * "<name>_extra.data", downloaded on a page's request.
 */
public class MapStyleManager {
    /**
     * Resolved again on each call and never created here; only download creates it, through mkdirs
     * on a file's parent.
     */
    public static File getStyleDir() {
        return new File(AMapAppGlobal.getApplication().getFilesDir(), "mapstyle");
    }

    public static File getStyleDataFile(String styleName) {
        return new File(getStyleDir(), styleName + ".data");
    }

    /**
     * The extra file also ends in ".data", so getMapInfo has to skip names ending in "_extra.data"
     * or every style with extras would be listed twice.
     */
    public static File getStyleExtraFile(String styleName) {
        return new File(getStyleDir(), styleName + "_extra.data");
    }

    /**
     * A null data logs the action alone; log("requestStyle", "true") logs "requestStyle;true".
     */
    public static void log(String action, String data) {
        ActionLogger.log("native", "mapStyle", action + (data != null ? ";" + data : ""));
    }

    /** {"styles":[names of the styles on disk]}. */
    public static String getMapInfo() {
        JSONArray styles = new JSONArray();
        // list() is null while the directory does not exist yet, and the loop guard turns that
        // into an empty styles array.
        String[] names = getStyleDir().list();
        for (int i = 0; names != null && i < names.length; i++) {
            // For "night.data" and "night_extra.data" only "night" is listed: the first loses its
            // ".data" suffix and the second is skipped.
            if (names[i].endsWith(".data") && !names[i].endsWith("_extra.data")) {
                styles.put(names[i].substring(0, names[i].length() - ".data".length()));
            }
        }
        JSONObject info = new JSONObject();
        try {
            info.put("styles", styles);
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
        return info.toString();
    }

    /**
     * Downloads {"styleName":..,"dataUrl":..,"extraUrl":..} in the background; the callback gets 1
     * when the style data was saved, 0 if not.
     */
    public static void requestStyle(final String request, final JsFunctionCallback callback) {
        // Each request gets its own thread, so the callback runs on that thread and not on the
        // caller's.
        new Thread(() -> {
            boolean saved = false;
            try {
                JSONObject object = new JSONObject(request);
                String name = object.getString("styleName");
                // Only a bare file name is accepted. "a/b" gives getName() "b", which does not
                // match, so it goes to the catch like bad JSON and nothing is saved.
                if (!name.equals(new File(name).getName())) {
                    throw new JSONException("styleName");
                }
                saved = download(object.getString("dataUrl"), getStyleDataFile(name));
                // The extra file is fetched only after the data file is saved, and its result does
                // not change saved or the callback's value.
                if (saved && object.has("extraUrl")) {
                    download(object.getString("extraUrl"), getStyleExtraFile(name));
                }
            } catch (JSONException e) {
                ErrorReporter.report(e);
            }
            log("requestStyle", String.valueOf(saved));
            if (callback != null) {
                callback.callback(saved ? 1 : 0);
            }
        }).start();
    }

    public static boolean download(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return false;
            }
            // Creates files/mapstyle on the first download; the directory is only needed once the
            // server has answered 200.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // A copy that fails partway deletes the partial file, so getMapInfo never lists a
                // half-written style. The rethrow lets the outer catch report it and return false.
                file.delete();
                throw e;
            }
            return true;
        } catch (IOException e) {
            ErrorReporter.report(e);
            return false;
        }
    }
}
