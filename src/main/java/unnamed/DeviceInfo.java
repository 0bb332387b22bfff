package unnamed;

/**
 * The signed-in account's device record.
 */
public class DeviceInfo {
}
