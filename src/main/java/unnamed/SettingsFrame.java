package unnamed;

/**
 * The settings frame of a connection, as ConnectionListener2 receives it.
 */
public class SettingsFrame {
}
