// Stand-in for the ALC log engine (com.sharetrip.minimap.alc): after init it appends each record
// whose level is in the configured mask to a file in the save directory (oldest files dropped past
// the file limit); an upload copies the records of the asked time window into an "upload" folder
// there (the log server can't be had), headed by the upload type and the network info.
package com.sharetrip.minimap.alc;

import android.content.Context;

import com.sharetrip.bundle.logs.LogConfig;
import com.sharetrip.jni.alc.ALCLogLevel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ALCLog {
    private static LogConfig config;
    private static boolean enabled;
    private static boolean perfEnabled;
    private static String cloudConfig;

    public static synchronized void init(Context context, LogConfig logConfig) {
        config = logConfig;
        new File(logConfig.logSaveDir).mkdirs();
    }

    public static synchronized void setEnableLog(boolean enable) {
        enabled = enable;
    }

    public static synchronized void setEnablePerformanceLog(boolean enable) {
        perfEnabled = enable;
    }

    public static synchronized boolean isPerformanceLogEnabled() {
        return perfEnabled;
    }

    public static synchronized void updateCloudConfig(String value) {
        cloudConfig = value;
    }

    /** Writes one record ("millis|LEVEL|group|fields..."); dropped before init, when off or masked. */
    public static synchronized void record(ALCLogLevel level, String group, String... fields) {
        if (config == null || !enabled || (config.recordLogLevelMask & level.getNum()) == 0) {
            return;
        }
        StringBuilder line = new StringBuilder().append(System.currentTimeMillis()).append('|')
                .append(level.name()).append('|').append(group);
        for (String field : fields) {
            line.append('|').append(field == null ? "" : field.replace('\n', ' '));
        }
        File file = currentFile();
        try (Writer out = new FileWriter(file, true)) {
            out.write(line.append('\n').toString());
        } catch (IOException ignored) {
        }
    }

    private static File currentFile() {
        File[] files = logFiles();
        if (files.length > 0 && files[files.length - 1].length() < config.maxFileSize) {
            return files[files.length - 1];
        }
        for (int i = 0; i <= files.length - config.maxFiles; i++) {
            files[i].delete();
        }
        return new File(config.logSaveDir, "alc_" + System.nanoTime() + ".log");
    }

    private static File[] logFiles() {
        File[] files = new File(config.logSaveDir).listFiles((dir, name) -> name.endsWith(".log"));
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    public static void upload(int type) {
        send("type:" + type, 0, Long.MAX_VALUE);
    }

    public static void uploadAllLogsImmediately() {
        send("all", 0, Long.MAX_VALUE);
    }

    public static void uploadLogsFrom(long startTime, long endTime) {
        send("range:" + startTime + "-" + endTime, startTime, endTime);
    }

    private static synchronized void send(String what, long from, long to) {
        if (config == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        lines.add(what + "|net:" + (config.networkService == null ? "" : config.networkService.getNetworkInfo()));
        try {
            for (File file : logFiles()) {
                for (String line : Files.readAllLines(file.toPath())) {
                    long time = Long.parseLong(line.substring(0, line.indexOf('|')));
                    if (time >= from && time <= to) {
                        lines.add(line);
                    }
                }
            }
            File outbox = new File(config.logSaveDir, "upload");
            outbox.mkdirs();
            Files.write(new File(outbox, System.nanoTime() + ".txt").toPath(), lines);
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
