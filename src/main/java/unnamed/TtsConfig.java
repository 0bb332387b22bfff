package unnamed;

/**
 * What TtsManager is attached with: the engine's sign-in (credentials and cloud config), the
 * bridge to the page that shows its status, and the preferences keeping the voice.
 */
public class TtsConfig {
    public interface Bridge {
        void postMessage(String json);

        void reportAction(String json);
    }

    public static class EngineParams {
        public final TtsCredentialProvider credentials;
        public final CloudConfig cloudConfig;

        public EngineParams(TtsCredentialProvider credentials, CloudConfig cloudConfig) {
            this.credentials = credentials;
            this.cloudConfig = cloudConfig;
        }

        public String getVolume() {
            return cloudConfig.getVolume();
        }
    }

    public final EngineParams engineParams;
    public final Bridge bridge;
    public final PrefsEditor preferences;

    public TtsConfig(EngineParams engineParams, Bridge bridge, PrefsEditor preferences) {
        this.engineParams = engineParams;
        this.bridge = bridge;
        this.preferences = preferences;
    }

    public EngineParams getEngineParams() {
        return engineParams;
    }

    public Bridge getBridge() {
        return bridge;
    }

    public PrefsEditor getPreferences() {
        return preferences;
    }
}
