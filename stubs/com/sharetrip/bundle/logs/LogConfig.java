// Stand-in for the ALC log engine's settings (com.sharetrip.bundle.logs): what ALCLog.init is given.
package com.sharetrip.bundle.logs;

public class LogConfig {
    /** What the engine asks of the app's network layer. */
    public interface NetworkService {
        String getNetworkInfo();
    }

    public boolean debug;
    public String version;
    public String logSaveDir;
    public int maxFiles;
    public int maxFileSize;
    public int recordLogLevelMask;
    public long recordGroupMask;
    public NetworkService networkService;

    public static class Builder {
        private final LogConfig config = new LogConfig();

        public void setDebug(boolean debug) {
            config.debug = debug;
        }

        public void setVersion(String version) {
            config.version = version;
        }

        public void setLogSaveDir(String dir) {
            config.logSaveDir = dir;
        }

        public void setMaxFiles(int maxFiles) {
            config.maxFiles = maxFiles;
        }

        public void setMaxFileSize(int maxFileSize) {
            config.maxFileSize = maxFileSize;
        }

        public void setRecordLogLevelMask(int mask) {
            config.recordLogLevelMask = mask;
        }

        public void setRecordGroupMask(long mask) {
            config.recordGroupMask = mask;
        }

        public void setNetworkService(NetworkService service) {
            config.networkService = service;
        }

        public LogConfig build() {
            return config;
        }
    }
}
