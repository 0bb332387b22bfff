package unnamed;

/**
 * What the driving-safety SDK needs from the app (SecurityManager.init).
 */
public interface SdkDependencies {
    AppInfoProvider getAppInfoProvider();

    StatusReporter getStatusReporter();

    RequestClient getRequestClient();

    GpsTracker getGpsTracker();

    CityInfo getCityInfo();

    ReportSender getReportSender();

    ConfigInfo getConfigInfo();
}
