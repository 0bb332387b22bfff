/*
 * IM login states that pages read through getStatus: 0 means logged out and 2 means logged in.
 */
package unnamed;

/**
 * IM login status for pages.
 */
public enum LoginStatus {
    LOGIN_STATUS_LOGOUT(0),
    LOGIN_STATUS_LOGINED(2);

    private final int value;

    LoginStatus(int value) {
        this.value = value;
    }

    public int getStatus() {
        return value;
    }
}
