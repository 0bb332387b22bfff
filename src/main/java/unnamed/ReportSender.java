package unnamed;

import java.util.Map;

/**
 * Sends the safety SDKs' logs and status events to the server.
 */
public interface ReportSender {
    void report(String message);

    void send(Map<String, String> params);
}
