package unnamed;

/**
 * Told of a share result: WeChat's error code (0 is success) and its message.
 */
public interface EventListener {
    void onEvent(int code, String message);
}
