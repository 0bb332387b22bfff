/*
 * Callback interface that receives frames through onFrame, with enums naming connection roles and
 * ready states.
 */
package unnamed;

/**
 * 链接监听
 */
public interface ConnectionListener {

    void onFrame(Frame frame);

    public static enum Role {
        CLIENT, SERVER
    }
    public static enum ReadyState {
        NOT_YET_CONNECTED, CONNECTING, OPEN, CLOSING, CLOSED
    }
}
