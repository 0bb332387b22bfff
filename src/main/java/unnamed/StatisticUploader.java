/*
 * Posts each statistic event as a UTF-8 JSON body to the log host. One shared single-thread
 * executor sends them one after another in submission order. The URL is built on the calling
 * thread. Connecting, writing and reading the response run on the sender thread, and any exception
 * there is swallowed.
 */
package unnamed;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends statistic events, one at a time in order, to the log host's "/api/v1/statistic/upload";
 * a failed send is dropped.
 */
public class StatisticUploader {
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    public static void upload(StatisticEvent event, Context context) {
        // Built before queuing, so the host used is the one configured when upload is called.
        String url = ApplicationEnvironment.loadConfig(context).getLogHost() + "/api/v1/statistic/upload";
        SENDER.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(event.toJson().toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // Reading the response code completes the exchange before the sender thread
                    // moves on to the next event.
                    connection.getResponseCode();
                } finally {
                    // Runs after both success and failure, so each event's connection is released.
                    connection.disconnect();
                }
            } catch (Exception ignored) {
            }
        });
    }
}
