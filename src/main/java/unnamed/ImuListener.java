package unnamed;

/**
 * Told of the motion samples held after each accelerometer sample.
 */
public interface ImuListener {
    void onImu(java.util.List<com.sophon.securitydefence.bean.IMUInfo> acc, java.util.List<com.sophon.securitydefence.bean.IMUInfo> gyr, java.util.List<com.sophon.securitydefence.bean.IMUInfo> mag);
}
