package unnamed;

/**
 * Told of the latest GPS fixes (up to 600) after each new one.
 */
public interface GpsListener {
    void onGps(java.util.List<com.sophon.securitydefence.bean.GpsInfo> fixes);
}
