/*
 * Fluent option set for the driver side: each setter stores one value and returns the same
 * instance for chaining, and a few setters clamp their input to a range. The four radius levels
 * live in an AreaRadius that is created lazily. equals compares the option values one by one, and
 * clone produces an independent copy that includes its own AreaRadius. Together these let a caller
 * take a snapshot of the options and later tell whether they changed.
 */
package com.amap.sctx.driver;

public class DriverOptions implements Cloneable {
    private boolean trafficAware = false;
    private boolean routeCache = true;
    private boolean smoothing = true;
    private boolean refreshEnabled = true;
    private boolean cacheEnabled = false;
    /**
     * The default of 10000 is above the 3000 floor that setTimeout enforces.
     */
    private int timeout = 10000;
    /**
     * The default of 200 lies inside the [50,1000] range that setSearchRadius enforces.
     */
    private int searchRadius = 200;
    private int maxRetries = 10;
    private int expireTime = 10 * 1000;
    private boolean navigationEnabled = true;
    private boolean speakEnabled = true;
    private boolean newUiEnabled = false;
    /**
     * No setter in this class changes mode, so it stays 1, yet equals and clone still carry it.
     */
    private int mode = 1;
    private boolean multiPath = false;
    private int priority = 0;
    /**
     * The default of 200 lies inside the [50,1000] range that setMinDistance enforces.
     */
    private float minDistance = 200;
    private boolean guided = false;
    /**
     * Stays null until setRadiusSettings or getRadiusSettings creates it.
     */
    private AreaRadius radiusSettings;

    public DriverOptions setTrafficAware(boolean trafficAware) {
        this.trafficAware = trafficAware;
        return this;
    }

    /**
     * 设置搜索半径，范围[50,1000]
     */
    public DriverOptions setSearchRadius(int searchRadius) {
        // Worked examples: 30 becomes 50, 2000 becomes 1000 and 600 is kept.
        this.searchRadius = Math.max(50, Math.min(searchRadius, 1000));
        return this;
    }

    /**
     * 设置超时时间.最小超时时间为3000，小于3000按照3000处理.
     */
    public DriverOptions setTimeout(int timeout) {
        // Worked examples: 1000 is stored as 3000 and 15000 stays 15000; there is no upper bound.
        this.timeout = Math.max(3000, timeout);
        return this;
    }


    public DriverOptions setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }


    public int getTimeout() {
        return this.timeout;
    }

    /**
     * Returns false for null or a non-DriverOptions argument; otherwise compares values one by one
     * and returns at the first difference.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof DriverOptions) {
            DriverOptions otherOption = (DriverOptions) obj;
            if (this.trafficAware != otherOption.trafficAware) {
                return false;
            }
            if (this.navigationEnabled != otherOption.navigationEnabled) {
                return false;
            }
            if (this.multiPath != otherOption.multiPath) {
                return false;
            }
            if (this.cacheEnabled != otherOption.cacheEnabled) {
                return false;
            }
            if (this.routeCache != otherOption.routeCache) {
                return false;
            }
            if (this.smoothing != otherOption.smoothing) {
                return false;
            }
            if (this.newUiEnabled != otherOption.newUiEnabled) {
                return false;
            }
            if (this.expireTime != otherOption.expireTime) {
                return false;
            }
            if (this.searchRadius != otherOption.searchRadius) {
                return false;
            }

            if (this.minDistance != otherOption.minDistance) {
                return false;
            }

            if (this.timeout != otherOption.timeout) {
                return false;
            }

            if (this.mode != otherOption.mode) {
                return false;
            }

            if (this.maxRetries != otherOption.maxRetries) {
                return false;
            }

            // A non-null radiusSettings is compared through AreaRadius.equals, which also gives
            // false when the other side is null; a null one matches only another null. Because
            // getRadiusSettings fills in a default on its first call, reading it changes how
            // equals sees this instance.
            if (radiusSettings != null && !radiusSettings.equals(otherOption.radiusSettings)) {
                return false;
            }

            if (radiusSettings == null && otherOption.radiusSettings != null) {
                return false;
            }

            if (this.priority != otherOption.priority) {
                return false;
            }

            return true;
        }
        return false;
    }

    public DriverOptions setRouteCache(boolean routeCache) {
        this.routeCache = routeCache;
        return this;
    }

    public DriverOptions setSmoothing(boolean smoothing) {
        this.smoothing = smoothing;
        return this;
    }

    public DriverOptions setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        return this;
    }

    public DriverOptions setNewUiEnabled(boolean newUiEnabled) {
        this.newUiEnabled = newUiEnabled;
        return this;
    }


    public boolean isTrafficAware() {
        return trafficAware;
    }

    public boolean isNavigationEnabled() {
        return navigationEnabled;
    }

    public boolean isMultiPath() {
        return multiPath;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isSpeakEnabled() {
        return speakEnabled;
    }

    public boolean isRouteCache() {
        return routeCache;
    }

    public boolean isSmoothing() {
        return smoothing;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public boolean isGuided() {
        return guided;
    }

    public boolean isNewUiEnabled() {
        return newUiEnabled;
    }

    /**
     * Reuses the existing AreaRadius when there is one, so an object returned earlier by
     * getRadiusSettings sees the new levels; clones made before this call keep their own old copy.
     */
    public DriverOptions setRadiusSettings(int level1, int level2, int level3, int level4) {

        if (radiusSettings == null) {
            radiusSettings = new AreaRadius();
        }
        radiusSettings.setLevel1(level1);
        radiusSettings.setLevel2(level2);
        radiusSettings.setLevel3(level3);
        radiusSettings.setLevel4(level4);
        return this;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getSearchRadius() {
        return searchRadius;
    }

    /**
     * Unlike the timeout and the two distances, maxRetries, expireTime and priority are stored
     * exactly as given, with no range check.
     */
    public DriverOptions setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public DriverOptions setSpeakEnabled(boolean speakEnabled) {
        this.speakEnabled = speakEnabled;
        return this;
    }

    /**
     * On its first call this creates and keeps a default AreaRadius with all levels at 100. It
     * therefore never returns null, and it hands back the live instance rather than a copy.
     */
    public AreaRadius getRadiusSettings() {
        if (null == radiusSettings) {
            radiusSettings = new AreaRadius();
        }
        return radiusSettings;
    }

    public int getMaxRetries() {
        return maxRetries;
    }


    public int getPriority() {
        return priority;
    }

    public DriverOptions setGuided(boolean guided) {
        this.guided = guided;
        return this;
    }

    public DriverOptions setNavigationEnabled(boolean navigationEnabled) {
        this.navigationEnabled = navigationEnabled;
        return this;
    }

    public DriverOptions setMultiPath(boolean multiPath) {
        this.multiPath = multiPath;
        return this;
    }

    public float getMinDistance() {
        return minDistance;
    }

    public DriverOptions setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public DriverOptions setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    /**
     * Clamps to [50,1000] in two steps: 20 is first raised to 50, 1500 is cut down to 1000, and
     * 300 passes both checks unchanged.
     */
    public DriverOptions setMinDistance(float minDistance) {
        if (minDistance < 50) {
            minDistance = 50;
        }
        this.minDistance = minDistance > 1000 ? 1000 : minDistance;
        return this;
    }

    /**
     * Copies all eighteen fields into a new instance and clones radiusSettings, so changing the
     * copy's radius levels leaves this instance untouched; if anything throws, a default
     * DriverOptions is returned instead.
     */
    @Override
    public DriverOptions clone() {
        try {
            DriverOptions optCloned = new DriverOptions();
            optCloned.trafficAware = trafficAware;
            optCloned.navigationEnabled = navigationEnabled;
            optCloned.expireTime = expireTime;
            optCloned.multiPath = multiPath;
            optCloned.cacheEnabled = cacheEnabled;
            optCloned.timeout = timeout;
            optCloned.smoothing = smoothing;
            optCloned.newUiEnabled = newUiEnabled;
            optCloned.searchRadius = searchRadius;
            optCloned.minDistance = minDistance;
            optCloned.routeCache = routeCache;
            optCloned.mode = mode;
            optCloned.maxRetries = maxRetries;
            optCloned.priority = priority;
            optCloned.refreshEnabled = refreshEnabled;
            optCloned.speakEnabled = speakEnabled;
            optCloned.guided = guided;
            optCloned.radiusSettings = radiusSettings != null ? radiusSettings.clone() : null;
            return optCloned;
        } catch (Throwable e) {
            return new DriverOptions();
        }
    }
}
