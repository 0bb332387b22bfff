/*
 * Writes a text log to an app files directory on a background thread, one new file per call, named
 * by the current time and a title. Because enable is the constant false, saveLog starts no thread
 * and writes nothing.
 */
package com.amap.sctx.driver.overlay.test;

import android.content.Context;

import com.amap.sctx.SCTXConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CustomOverlayTester {

    private static final boolean enable = false;

    private static String getLogSaveName(String title) {
        Context context = SCTXConfig.getApplicationContext();
        File outdir = context.getExternalFilesDir("CustomOverlay");
        String dirName = "";
        if (outdir == null) {
            // getExternalFilesDir returns null when external storage is unavailable, so the
            // internal files directory is used instead.
            dirName = SCTXConfig.getApplicationContext().getFilesDir().getAbsolutePath() +"/CustomOverlay";
        } else {
            dirName = outdir.getAbsolutePath();
        }
        // For example, title "route" at 1700 ms gives "<dir>/1700_route.txt".
        return dirName + "/" + System.currentTimeMillis() + "_" + title + ".txt";
    }

    private static void writeLog(String log, String title) {
        String fileName = getLogSaveName(title);
        saveStringToFile(log, fileName);
    }

    private static void saveStringToFile(String content, String fileName) {
        File file = new File(fileName);
        // A failed write is swallowed, so callers never see an error.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(content.getBytes());
            fos.flush();
        } catch (IOException e) {
        }
    }

    public static void saveLog(final String log, final String title) {
        if (enable) {
            new Thread(() -> writeLog(log, title)).start();
        }
    }
}
