/*
 * Anything that can hand out the current DeviceInfo record.
 */
package unnamed;

public interface DeviceInfoProvider {
    DeviceInfo getDeviceInfo();
}
