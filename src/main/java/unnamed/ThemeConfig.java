/*
 * Static getters that read values from the component environment config reached through
 * ServiceLocator. Most return string parameters by fixed key; four return color ints by key, and
 * one returns the channel. Each call looks up the service again and this class caches nothing, so
 * changes to the config show up at once. AppBridge.saveLoginToken writes "token" into this same
 * config object.
 */
package unnamed;

import androidx.annotation.ColorInt;

public class ThemeConfig {

    /**
     * The key comes from the environment's getDefaultKey(), so which parameter is returned depends
     * on the environment, not on this class.
     */
    public static String getDefaultConfig() {
        ComponentManagerService serviceMgr = ServiceLocator.get(ComponentManagerService.class);
        AppEnvironment2 env = serviceMgr.getAppEnvironment();
        return env.getConfig().getParam(env.getDefaultKey());
    }

    public static String getSdRoot() {
        ComponentManagerService serviceMgr = ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getAppEnvironment().getConfig().getParam("sdRoot");
    }

    public static String getScheme() {
        ComponentManagerService serviceMgr = ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getAppEnvironment().getConfig().getParam("appScheme");
    }

    public static String getAmapKey() {
        ComponentManagerService serviceMgr = ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getAppEnvironment().getConfig().getParam("amapKey");
    }

    @ColorInt
    public static int getBtnTextColor() {
        ComponentManagerService serviceMgr = ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getAppEnvironment().getConfig().getColor("btnTextColor");
    }

    @ColorInt
    public static int getBtnStartColor() {
        ComponentManagerService serviceMgr = ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getAppEnvironment().getConfig().getColor("btnStartColor");
    }

    @ColorInt
    public static int getBtnEndColor() {
        ComponentManagerService serviceMgr = ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getAppEnvironment().getConfig().getColor("btnEndColor");
    }

    @ColorInt
    public static int getBtnColor() {
        ComponentManagerService serviceMgr = ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getAppEnvironment().getConfig().getColor("btnColor");
    }

    public static String getEid() {
        ComponentManagerService serviceMgr = ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getAppEnvironment().getConfig().getParam("eid");
    }

    public static String getEnv() {
        ComponentManagerService serviceMgr = ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getAppEnvironment().getConfig().getParam("env");
    }

    /**
     * The channel has its own getter on the config rather than a keyed parameter.
     */
    public static String getChannelId() {
        ComponentManagerService serviceMgr = ServiceLocator.get(ComponentManagerService.class);
        return serviceMgr.getAppEnvironment().getConfig().getChannel();
    }
}
