package unnamed;

/**
 * The IM session of the logged-in user.
 */
public class SdkSession {
    public static String sessionId;

    public static String getSessionId() {
        return sessionId;
    }
}
