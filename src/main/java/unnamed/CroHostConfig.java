package unnamed;

import java.util.Map;

/**
 * The app's settings for the audio risk detection: production business or not, debug, extra
 * params and its log.
 */
public interface CroHostConfig {
    boolean isCcrcEnabled();

    void setExtraParams(Map<String, String> extraParams);

    boolean isDebug();

    void log(String msg);
}
