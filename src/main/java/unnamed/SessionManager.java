package unnamed;

import java.util.UUID;

/**
 * The user's session: a new id when the app comes back after SESSION_GAP of absence.
 */
public class SessionManager {
    public static final long SESSION_GAP = 30 * 60 * 1000L;
    public static final SessionManager INSTANCE = new SessionManager();
    public String sessionId;
    public long lastActive;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void refresh() {
        long now = System.currentTimeMillis();
        if (sessionId == null || now - lastActive > SESSION_GAP) {
            sessionId = UUID.randomUUID().toString();
        }
        lastActive = now;
    }
}
