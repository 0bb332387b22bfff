package unnamed;

/**
 * A WeChat callback screen: told when WeChat's answer has been handed on, and asked to close.
 */
public interface WxIntentListener {
    void closeActivity();

    void onCallback();
}
