package unnamed;

/**
 * The WeChat Pay callback screen; it is told and closed as the other WeChat callback screens are.
 */
public interface PayIntentListener extends WxIntentListener {
}
