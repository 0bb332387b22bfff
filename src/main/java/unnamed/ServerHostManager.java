/*
 * Keeps per-service host rules fetched from lookup servers in a local key-value store and answers
 * host and domain queries from them. scheduleRefresh reads a cloud switch: when it is on, it calls
 * refreshLookup once the interval has passed and keeps a fixed-rate timer that calls refreshLookup
 * again; when it is off, it stops the timer and clears the store. refreshLookup starts one
 * fetchLookupRules call per lookup host, and each successful response is stored by
 * applyServerConfig, which also rebuilds the host list and notifies the listener. Request status
 * counts gathered here are sent with each lookup and reset after a success. setAppConfig must run
 * before any method that reads appEnvironment.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.autonavi.utils.device.NetworkUtil;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Emitter;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态域名
 * 通过 lookup 接口获取业务域名规则并保存在本地，由云控开关控制定时刷新。
 */
public class ServerHostManager {

    /**
     * Receives the raw lookup data each time applyServerConfig stores it; may be null.
     */
    public HostChangeListener hostChangeListener;

    /**
     * Lookup server addresses used by refreshLookup. loadLookupHosts rebuilds the list under lock
     * from stored ip/host pairs, then stored addresses, then three config params, in that order.
     */
    public List<String> lookupHosts = new ArrayList<>();

    public AppEnvironment2 appEnvironment;
    /**
     * In-memory count of OK requests. It is sent as the "200" entry of the request summary and set
     * back to zero after a successful lookup.
     */
    public AtomicInteger requestOkCount = new AtomicInteger();
    /**
     * Fixed-rate timer that drives refreshLookup; non-null means a timer is scheduled.
     */
    public Disposable rollbackDisposable = null;
    /**
     * Subscription to the current merged lookup round; a successful fetch disposes it.
     */
    public Disposable lookupDisposable = null;
    /**
     * Raw rollbackSeconds value recorded at the last timer restart; scheduleRefresh restarts the
     * timer whenever the cloud value differs from it.
     */
    public long lastRollbackSeconds;

    /**
     * Time in milliseconds of the last refresh check; it stays zero until the first
     * scheduleRefresh call.
     */
    public long lastLookupTime = 0;
    /**
     * Guards lookupHosts while the list is rebuilt or iterated.
     */
    public final Object lock = new Object();

    /**
     * 解析ip，域名映射
     */
    public Map<String, String> ipHostMap = new ArrayMap<>();

    /**
     * Keeps the last two dot-separated labels of the API host, so host a.b.c gives b.c, while a
     * single-label host gives the empty string.
     */
    public static String getRootDomain(AppConfig config) {
        String host = Uri.parse(config.getApiHost()).getHost();
        String[] labels = host.split("\\.");
        int length = labels.length;
        return length >= 2 ? labels[length - 2] + "." + labels[length - 1] : "";
    }

    /**
     * Replaces any running timer with one that calls refreshLookup after 1 second and then every
     * periodSeconds.
     */
    public final void startRollbackTimer(long periodSeconds) {
        if (this.rollbackDisposable != null) {
            this.rollbackDisposable.dispose();
        }
        this.rollbackDisposable = Disposable.fromFuture(IoScheduler.getScheduledExecutor().scheduleAtFixedRate(() -> {
            ServerHostManager.this.refreshLookup();
        }, 1L, periodSeconds, TimeUnit.SECONDS));
    }

    /**
     * The static field is built on the holder's first access, giving one lazily created shared
     * manager.
     */
    public static class InstanceHolder {
        public static final ServerHostManager instance = new ServerHostManager();

        public static ServerHostManager getInstance() {
            return instance;
        }
    }

    /**
     * Reports the outcome of one fetchLookupRules call. refreshLookup uses success to dispose the
     * whole round and failure to complete only that host's task.
     */
    public interface LookupCallback {
        void onSuccess();
        void onFailure();
    }

    public static ServerHostManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Static store shared by all instances, loaded lazily from the LOCAL_HOST preferences; reach
     * it through getLocalStore rather than reading the field directly.
     */
    public static PrefsEditor localStore;

    public final PrefsEditor getLocalStore() {
        // Fetched from the KeyValueStore service on first use and reused afterwards.
        if (localStore == null) {
            localStore = ServiceLocator.getService(KeyValueStore.class)
                    .get(PreferenceName.LOCAL_HOST.toString());
        }
        return localStore;
    }

    /**
     * 获取指定serverKey的host
     *
     * @return 返回host，如果没有返回null
     */
    public String getConfigHost(String serverKey) {

        // Parses the stored JSON, so {"map":{"host":"h1"}} with key "map" gives "h1". An empty
        // store, an empty key, a missing or non-object entry, or bad JSON gives null, while an
        // entry without "host" gives the empty string.
        String dynamicServer = getLocalServer();
        if (TextUtils.isEmpty(dynamicServer) || TextUtils.isEmpty(serverKey)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(dynamicServer);
            JSONObject serviceObject = jsonObject.optJSONObject(serverKey);
            if (serviceObject == null || serviceObject == JSONObject.NULL) {
                return null;
            }
            return serviceObject.optString("host");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 获取本地保存的服务配置
     */
    public String getLocalServer() {
        // Returns the server JSON saved by applyServerConfig, or the empty string if nothing has
        // been stored.
        return this.getLocalStore().getString("localServer", "");
    }

    /**
     * 匹配url路径，获取url对应的服务器
     *
     * @param path url路径，域名后面的部分
     * @return url对应的服务器，没有则返回null
     */
    public String resolveDomain(String serverKey, String path) {
        String dynamicServer = getLocalServer();
        if (TextUtils.isEmpty(dynamicServer) || TextUtils.isEmpty(serverKey)) {
            return null;
        }
        // 按键长度降序遍历 pathMap，优先匹配更长的路径
        try {
            JSONObject jsonObject = new JSONObject(dynamicServer);
            JSONObject serverObject = jsonObject.optJSONObject(serverKey);
            if (serverObject == null || serverObject == JSONObject.NULL) {
                return null;
            }
            // Each server entry may carry a pathMap of path patterns to domains, plus a
            // defaultDomain used when no pattern matches.
            JSONObject pathMap = serverObject.optJSONObject("pathMap");
            String defaultDomain = serverObject.optString("defaultDomain");
            if (pathMap != null && pathMap != JSONObject.NULL) {
                ArrayList<String> keyList = new ArrayList<>();
                Iterator<String> keys = pathMap.keys();
                while (keys.hasNext()) {
                    keyList.add(keys.next());
                }
                Collections.sort(keyList, new Comparator<String>() {
                    @Override
                    public int compare(String s1, String s2) {
                        return s2.length() - s1.length(); // 按降序排序
                    }
                });
                // A key containing * matches when the path contains that key with every * removed
                // and trimmed; any other key matches only on exact equality. Because longer keys
                // come first, for path /a/b/c the key /a/b* wins over /a*, and a lone * matches
                // every path. Among keys of equal length, the iteration order of pathMap decides.
                for (String key : keyList) {
                    String subDomain;
                    if (key.contains("*")) {
                        String trimmedKey = key.replace("*", "").trim();
                        if (path.contains(trimmedKey)) {
                            subDomain = pathMap.optString(key);
                            // The first matching key ends the search: if its value is empty or the
                            // text null, the method returns null without trying shorter keys or
                            // defaultDomain.
                            return (!"null".equals(subDomain) && !TextUtils.isEmpty(subDomain)) ? subDomain : null;
                        }
                    } else {
                        if (path.equals(key)) {
                            subDomain = pathMap.optString(key);
                            return (!"null".equals(subDomain) && !TextUtils.isEmpty(subDomain)) ? subDomain : null;
                        }
                    }
                }
            }
            // Reached when pathMap is absent or no key matched; an empty or "null" defaultDomain
            // gives null.
            if (!"null".equals(defaultDomain) && !TextUtils.isEmpty(defaultDomain)) {
                return defaultDomain;
            }
        } catch (JSONException e) {
            // 解析异常时返回null
            return null;
        }

        return null;
    }

    /**
     * 域名修正
     */
    public String rewriteDefaultDomain(String target) {
        if (TextUtils.isEmpty(target)) {
            return target;
        }
        // Only targets containing service-domain.example are rewritten, and every occurrence is
        // replaced by the root domain.
        if (!target.contains("service-domain.example")) {
            return target;
        }
        // Needs appEnvironment from setAppConfig. An empty root domain, which is returned when the
        // app check or the cloud switch fails, leaves the target unchanged.
        String domain = getRootDomainIfEnabled(this.appEnvironment.getConfig());
        if (TextUtils.isEmpty(domain)) {
            return target;
        }
        return target.replace("service-domain.example", domain);
    }

    @Nullable
    public final String getRootDomainIfEnabled(AppConfig config) {
        // Both config.isAnyOneApp() and isOriginServerHost() must hold before the API host's root
        // domain is returned.
        if (!config.isAnyOneApp()) return "";
        if (!this.isOriginServerHost()) return "";
        return getRootDomain(config);
    }

    /**
     * 云控配置 serverHostSwitchOrigin 为 0（或未配置）时返回 true
     */
    public final boolean isOriginServerHost() {
        // The switch is nested JSON: the ajx_cloud_nativeDepend value holds a
        // serverHostSwithConfig string, which is itself JSON containing serverHostSwitchOrigin.
        // Any missing or unparseable layer, including an empty outer value, counts as 0 and gives
        // true; only a nonzero value such as 1 gives false.
        int originServerHost = 0;
        try {
            ConfigService configService = ServiceLocator.getService(ConfigService.class);
            String fatherConfig = configService.getString("ajx_cloud_nativeDepend", "");
            JSONObject parent = new JSONObject(fatherConfig);
            String switchConfig = parent.optString("serverHostSwithConfig");
            if (!TextUtils.isEmpty(switchConfig)) {
                JSONObject payload = new JSONObject(switchConfig);
                originServerHost = payload.optInt("serverHostSwitchOrigin", 0);
            }
        } catch (Exception e) {
            originServerHost = 0;
        }
        return originServerHost == 0;
    }

    public void setAppConfig(AppEnvironment2 config) {
        this.appEnvironment = config;
    }

    public void countRequest(int statusCode) {
        // Counting is skipped while the device is offline.
        Context context = this.appEnvironment.getContext();
        boolean isConnected = NetworkUtil.isNetworkConnected(context);
        if (!isConnected) {
            return;
        }
        final String summary = getLocalStore().getString("requestSummary", "");
        try {
            JSONObject current;
            if (TextUtils.isEmpty(summary)) {
                current = new JSONObject();
            } else {
                current = new JSONObject(summary);
            }
            // Adds one to the stored counter for this status, so {"200":3} becomes
            // {"200":3,"404":1} after a 404; a corrupt stored summary is reported and left
            // unchanged.
            int amount = current.optInt("" + statusCode);
            current.put("" + statusCode, amount + 1);
            getLocalStore().putString("requestSummary", current.toString());
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

    public final void refreshLookup() {
        // With no hosts loaded yet, the list is rebuilt from the lookup data stored by the last
        // applyServerConfig, plus the config params.
        if (lookupHosts.isEmpty()) {
            String localLookUp = getLocalStore().getString("localLookUp", "");
            String localLookIp = getLocalStore().getString("localLookIp", "");
            this.loadLookupHosts(localLookUp, localLookIp);
        }


        List<AsyncTask<String>> allTasks = new ArrayList<>();
        // Tasks are built while holding the lock, so a concurrent loadLookupHosts cannot change
        // the list during this loop.
        synchronized (lock) {
            for (String ip : lookupHosts) {
                AsyncSource<String> task = AsyncSource.create(new SourceAction<String>() {
                    @Override
                    public void subscribe(@NonNull Emitter<String> emitter) throws Throwable {
                        // Success disposes the current round's subscription; failure only
                        // completes this host's task, and the emitter never emits a value.
                        fetchLookupRules(ip, new LookupCallback() {
                            @Override
                            public void onSuccess() {
                                if (lookupDisposable != null) {
                                    lookupDisposable.dispose();
                                }
                            }

                            @Override
                            public void onFailure() {
                                emitter.onComplete();
                            }
                        });
                    }
                });
                allTasks.add(task);
            }
        }
        // Any previous round is disposed before the new one is subscribed, so only one round is
        // tracked at a time.
        if (lookupDisposable != null) {
            lookupDisposable.dispose();
        }
        // Results are ignored; only errors are observed on the main thread, where they are
        // reported.
        lookupDisposable = AsyncSource.merge(allTasks.toArray(new AsyncTask[0]))
                .observeOn(IoScheduler.getMainThread())
                .subscribe(
                        result -> {
                        },
                        error -> {
                            // 错误处理
                            ErrorReporter.report(error);
                        }
                );
    }

    public static MultiCloudConfig loadCloudConfig() {
        // Starts from the defaults: switch on, a 60-second interval and a 600-second rollback.
        MultiCloudConfig config = new MultiCloudConfig();
        try {
            ConfigService configService = ServiceLocator.getService(ConfigService.class);
            String cloudNativeConfig = configService.getString("ajx_cloud_nativeCloud", "");
            if (TextUtils.isEmpty(cloudNativeConfig)) {
                return config;
            }
            JSONObject parent = new JSONObject(cloudNativeConfig);
            // The defaults are returned as they are when the ajx_cloud_nativeCloud value, its
            // COMMON object or the multiCloudsSW570 key is missing, or when parsing fails.
            if (!parent.has("COMMON")) {
                return config;
            }
            JSONObject commonConfig = parent.optJSONObject("COMMON");
            if (commonConfig == null || !commonConfig.has("multiCloudsSW570")) {
                return config;
            }
            // Once the switch key exists, each field falls back to 0, 60 or 600 if its own key is
            // absent.
            config.enabled = commonConfig.optInt("multiCloudsSW570", 0);
            config.intervalSeconds = commonConfig.optInt("multiCloudsInterval570", 60);
            config.rollbackSeconds = commonConfig.optInt("multiCloudsRollback570", 600);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return config;
    }

    public void scheduleRefresh() {
        MultiCloudConfig config = loadCloudConfig();
        int enabled = config.enabled;
        // The first call only starts the clock, so no refresh happens until a full interval has
        // passed.
        if (lastLookupTime == 0) {
            lastLookupTime = System.currentTimeMillis();
        }
        if (enabled == 1) {
            // An intervalSeconds of 60 gives 60000 ms. remaining is computed from the raw
            // rollbackSeconds, before a value such as 30 is raised to the 60-second minimum timer
            // period.
            long intervalMillis = config.intervalSeconds * 1000L;
            long duration = config.rollbackSeconds;
            long remaining = duration - lastRollbackSeconds;
            long elapsed = System.currentTimeMillis() - lastLookupTime;
            if (duration < 60L) {
                duration = 60L;
            }

            if (elapsed > intervalMillis) {
                lastLookupTime = System.currentTimeMillis();
                refreshLookup();
            }

            // remaining is zero when rollbackSeconds equals the value recorded at the last
            // restart, and the timer is then started only if none exists. Any change stops and
            // restarts the timer and records the new raw value; the first call counts as a change
            // whenever rollbackSeconds is nonzero.
            if (remaining == 0L) {
                if (rollbackDisposable == null) {
                    startRollbackTimer(duration);
                }
            } else {
                stopRollbackTimer();
                lastRollbackSeconds = config.rollbackSeconds;
                startRollbackTimer(duration);
            }
        } else {
            // With the switch off, the timer stops and the local store is cleared; lookupHosts and
            // ipHostMap in memory stay as they are.
            stopRollbackTimer();
            getLocalStore().clear();
        }
    }

    public final void stopRollbackTimer() {
        if (rollbackDisposable != null) {
            rollbackDisposable.dispose();
            // Nulling the field lets scheduleRefresh see that no timer is running.
            rollbackDisposable = null;
        }
    }

    public final void resetRequestSummary() {
        // Starts a new summary window, whose time fetchLookupRules sends as ts, and clears both
        // the stored counts and the in-memory OK count.
        getLocalStore().putLong("requestSummaryTime", System.currentTimeMillis());
        getLocalStore().putString("requestSummary", "");
        requestOkCount.set(0);
    }

    public String lookupHostByIp(String ip) {
        // The contains check hides ipHostMap entries left by earlier loads, which are never
        // removed. Addresses that came from the plain array or the config params have no entry and
        // give null.
        if (lookupHosts.contains(ip)) {
            return ipHostMap.get(ip);
        }
        return null;
    }

    /**
     * ipToHosts holds an array of objects with ip and host fields, and lookupIps holds a plain
     * array of address strings; applyServerConfig passes localLookUp as lookupIps and localLookIp
     * as ipToHosts.
     */
    public final void loadLookupHosts(String lookupIps, String ipToHosts) {
        synchronized (lock) {
            lookupHosts.clear();
            if (!TextUtils.isEmpty(ipToHosts)) {
                try {
                    // A parse error stops this array partway but keeps the entries already added,
                    // and the next array is still read.
                    JSONArray jsonArray = new JSONArray(ipToHosts);
                    int arraySize = jsonArray.length();
                    for (int i = 0; i < arraySize; ++i) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String ip = jsonObject.getString("ip");
                        String host = jsonObject.getString("host");
                        lookupHosts.add(ip);
                        ipHostMap.put(ip, host);
                    }
                } catch (JSONException e) {
                    ErrorReporter.report(e);
                }
            }
            if (!TextUtils.isEmpty(lookupIps)) {
                try {
                    JSONArray jsonArray = new JSONArray(lookupIps);
                    int arraySize = jsonArray.length();
                    for (int i = 0; i < arraySize; ++i) {
                        lookupHosts.add(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    ErrorReporter.report(e);
                }
            }

            // 追加config中配置的lookupHost及备用地址
            String lookupHost = appEnvironment.getConfig().getParam("lookupHost");
            // The three config params are always appended last, even if they are null or already
            // listed, so the list always ends with these three entries.
            lookupHosts.add(lookupHost);

            lookupHost = appEnvironment.getConfig().getParam("backupMultiCloud1");
            lookupHosts.add(lookupHost);

            lookupHost = appEnvironment.getConfig().getParam("backupMultiCloud2");
            lookupHosts.add(lookupHost);
        }
    }

    public final void applyServerConfig(String localSocket) {
        SocketInfo localServer = null;
        if (!"null".equals(localSocket) && !TextUtils.isEmpty(localSocket)) {
            // The data string from a lookup response is parsed unless it is empty or the text
            // null; with no parse result, the three stored parts are empty and the server queries
            // return null.
            localServer = SocketInfo.parse(localSocket);
        }
        String localServerStr = "";
        String localLookUp = "";
        String localLookIp = "";
        if (localServer != null) {
            localServerStr = localServer.server;
            localLookUp = localServer.lookupHost;
            localLookIp = localServer.lookupIp;
        }
        this.getLocalStore().putString("localServer", localServerStr);
        this.getLocalStore().putString("localSocket", localSocket);
        this.getLocalStore().putString("localLookUp", localLookUp);
        this.getLocalStore().putString("localLookIp", localLookIp);
        // The host list is rebuilt at once, so the next refresh uses the new lookup addresses.
        this.loadLookupHosts(localLookUp, localLookIp);
        if (this.hostChangeListener != null) {
            // The listener gets the raw string, which may be null, empty or the text null.
            this.hostChangeListener.callback(localSocket);
        }
    }

    public void setHostChangeListener(HostChangeListener hostChangeListener) {
        this.hostChangeListener = hostChangeListener;
    }

    public void fetchLookupRules(String lookupHost, final LookupCallback callback) {
        // The path is appended to lookupHost as given, so each entry must be a full base address.
        String url = lookupHost + "/api/v1/wukong/lookup/domain/getApiServiceDomainRule";
        LocationService locationService = ServiceLocator.getService(LocationService.class);
        String adCode = locationService.getAdCode();
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("url", url);
            requestParams.put("method", "post");

            JSONObject aosSign = new JSONObject();
            JSONArray signItems = new JSONArray();
            signItems.put("_yy_eid");
            signItems.put("_yy_ts");
            aosSign.put("sign", signItems);
            requestParams.put("aosSign", aosSign);

            JSONObject body = new JSONObject();
            body.put("adcode", TextUtils.isEmpty(adCode) ? "" : adCode);
            // ts is the start of the current summary window, or the current time if no window has
            // been recorded.
            body.put("ts", getLocalStore().getLong("requestSummaryTime", System.currentTimeMillis()));

            String summary = getLocalStore().getString("requestSummary", "");
            try {
                JSONObject summaryData;
                if (TextUtils.isEmpty(summary)) {
                    summaryData = new JSONObject();
                } else {
                    summaryData = new JSONObject(summary);
                }
                // The "200" entry always comes from requestOkCount and replaces any 200 count that
                // countRequest stored.
                summaryData.put("200", requestOkCount.get());
                body.put("requestSummary", summaryData);
            } catch (JSONException e) {
                ErrorReporter.report(e);
            }
            requestParams.put("body", body);
        } catch (JSONException e) {
            // 参数组装失败时仍按已有内容发送
        }

        NetworkRequester networkService = ServiceLocator.getService(NetworkRequester.class);
        networkService.postJson(requestParams.toString(), new ResponseCallback() {
            @Override
            public void onResponse(@androidx.annotation.NonNull PatchResponse response) {
                try {
                    // Success needs HTTP 200 and a code of 1. The callback runs before the data is
                    // applied, so under refreshLookup the round is disposed first, then the rules
                    // are stored and the summary is reset.
                    if (response.getStatusCode() == 200) {
                        JSONObject res = new JSONObject(response.getBody());
                        int code = res.optInt("code");
                        String data = res.optString("data");
                        if (code == 1) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            applyServerConfig(data);
                            resetRequestSummary();
                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                } catch(Throwable error) {
                    // Any throw, including one from applyServerConfig or the listener, is reported
                    // and treated as a failure, so a host may report success and then failure.
                    ErrorReporter.report(error);
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        });
    }

    public void incrementRequestCount() {
        // Only this in-memory count feeds the 200 entry sent with lookups, so it is lost when the
        // process ends.
        requestOkCount.incrementAndGet();
    }

    public static class MultiCloudConfig {
        /**
         * enabled is compared with 1 by scheduleRefresh, so any other value turns refreshing off.
         */
        public int enabled = 1;
        public int intervalSeconds = 60;
        public int rollbackSeconds = 600;
    }


}
