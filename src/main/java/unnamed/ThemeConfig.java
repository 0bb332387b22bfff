package unnamed;

import androidx.annotation.ColorInt;

/**
 * Static readers of the component environment's config. Each call looks the service up again, so
 * values always reflect the current environment rather than a cached copy.
 */
public class ThemeConfig {

    public static String getDefaultConfig() {
        ComponentManagerService serviceMgr = (ComponentManagerService) ServiceLocator.get(ComponentManagerService.class);
        AppEnvironment2 env = serviceMgr.getEnvironment();
        // The key used for this lookup is itself supplied by the environment rather than being a
        // fixed name.
        return env.getConfig().getValue(env.getDefaultKey());
    }

    public static String getSdRoot() {
        ComponentManagerService serviceMgr = (ComponentManagerService) ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getEnvironment().getConfig().getString("sdRoot");
    }

    public static String getAppScheme() {
        ComponentManagerService serviceMgr = (ComponentManagerService) ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getEnvironment().getConfig().getString("appScheme");
    }

    public static String getAmapKey() {
        ComponentManagerService serviceMgr = (ComponentManagerService) ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getEnvironment().getConfig().getString("amapKey");
    }

    @ColorInt
    public static int getBtnTextColor() {
        ComponentManagerService serviceMgr = (ComponentManagerService) ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getEnvironment().getConfig().getColor("btnTextColor");
    }

    @ColorInt
    public static int getBtnStartColor() {
        ComponentManagerService serviceMgr = (ComponentManagerService) ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getEnvironment().getConfig().getColor("btnStartColor");
    }

    @ColorInt
    public static int getBtnEndColor() {
        ComponentManagerService serviceMgr = (ComponentManagerService) ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getEnvironment().getConfig().getColor("btnEndColor");
    }

    @ColorInt
    public static int getBtnColor() {
        ComponentManagerService serviceMgr = (ComponentManagerService) ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getEnvironment().getConfig().getColor("btnColor");
    }

    public static String getEid() {
        ComponentManagerService serviceMgr = (ComponentManagerService) ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getEnvironment().getConfig().getString("eid");
    }

    public static String getEnv() {
        ComponentManagerService serviceMgr = (ComponentManagerService) ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getEnvironment().getConfig().getString("env");
    }

    public static String getChannelId() {
        ComponentManagerService serviceMgr = (ComponentManagerService) ServiceLocator.get(ComponentManagerService.class);
        // The channel id has its own accessor instead of being read by a string key.
        return serviceMgr.getEnvironment().getConfig().getChannelId();
    }
}
