/*
 * getStatus gives each constant's number, 0 or 2; ordinal() gives 0 and 1 and does not match.
 */
package unnamed;

/**
 * IM connection status for pages.
 */
public enum ConnectionStatus {
    CS_UNCONNECTED(0),
    CS_CONNECTED(2);

    private final int value;

    ConnectionStatus(int value) {
        this.value = value;
    }

    public int getStatus() {
        return value;
    }
}
