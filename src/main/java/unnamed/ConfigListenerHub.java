package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the audio risk SDK tells the app: whether this device may run it (to the config listener)
 * and each speech result (to every ASR listener).
 */
public class ConfigListenerHub {
    public final ConfigListener configListener;
    public final List<AsrCallback> listeners = new CopyOnWriteArrayList<>();

    public interface ConfigListener {
        void onConfigResponse(boolean enable);
    }

    public ConfigListenerHub(ConfigListener configListener) {
        this.configListener = configListener;
    }

    public void addListener(AsrCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AsrCallback listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void onConfigResponse(boolean enable) {
        configListener.onConfigResponse(enable);
    }

    public void onAsrResult(String result) {
        for (AsrCallback listener : listeners) {
            listener.onResult(result);
        }
    }
}
