package unnamed;

import java.util.function.Consumer;

/**
 * A response as the network layer hands it on.
 */
public interface Response2 {
    void setDataCallback(DataCallback callback);

    DataCallback getDataCallback();

    void setEndCallback(Consumer<Exception> callback);

    RequestExecutor getExecutor();

    /** The charset the response names, or null. */
    String getCharsetName();
}
