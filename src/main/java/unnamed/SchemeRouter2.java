/*
 * Routes an incoming scheme Intent to the first handler that accepts it. For external intents
 * (from_inner false), route first looks for cases handed to the Ajx runtime as a
 * _on_ajx_proxy_h5_scheme message: an explicit ajx_proxy_h5 parameter, or a URI containing a
 * needAjxSchema entry from the safe container config. Otherwise intents tagged _for_ajx_scheme go
 * to SchemeRouter, and the rest pass through the native, H5, Ajx and safe container handlers,
 * ending at the fallback. Handlers are built lazily and reused; route is synchronized, so calls to
 * it run one at a time.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.utils.encrypt.Base64Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchemeRouter2 {
    public NativeHandler nativeHandler;
    public H5Handler h5Handler;
    public AjxHandler ajxHandler;
    public SafeContainerHandler safeContainerHandler;
    public FallbackHandler fallbackHandler;
    public final Activity activity;
    public String owner;
    
    public SchemeRouter2(Activity activity) {
        this.activity = activity;
    }
    
    /* 判断 intent 是否为 ajx scheme */
    public static boolean isAjxSchemeIntent(Intent intent) {
        String forAjxScheme = intent.getData().getQueryParameter("_for_ajx_scheme");
        if (!TextUtils.isEmpty(forAjxScheme)) {
            SchemeRouter.getInstance().dispatch(intent);
            return true;
        }
        return false;
    }
    
    /* 获取安全容器配置
     * @return 返回安全容器配置json
     */
    public static String getSafeContainerConfig() {
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        // Empty when the key is unset; route then uses its built-in default.
        String config = configService.getString("safe_container_configV2", "");
        return config;
    }
    
    /**
     * False when the stored owner is one of the listed sources, or when the app channel is
     * GDSmallA or null; owner holds whatever the latest route call that got past the early returns
     * stored.
     */
    public boolean isActive() {
        return !"banner".equals(owner) && !"umengPush".equals(owner) && !"splash"
                .equals(owner)
                && !"hotword".equals(owner) && !"dirctjump".equals(owner) && !"js"
                .equals(owner)
                && !"from_owner".equals(owner) && !"geofence".equals(owner) && !"GDSmallA"
                .equals(
                        AppInfo2.getChannel()) && AppInfo2.getChannel() != null;
    }
    
    public synchronized void route(Intent intent) {
        String configJson;
        boolean swEnabled = true;
        Uri uri = intent.getData();
        // A missing extra counts as inner, so only intents explicitly marked from_inner=false get
        // the proxy checks.
        boolean fromInner = intent.getBooleanExtra("from_inner", true);
        if (!fromInner) {
            String ajx_proxy_h5 = uri.getQueryParameter("ajx_proxy_h5");
            if (!TextUtils.isEmpty(ajx_proxy_h5)) {
                Ajx.getInstance().postModuleMessageToAjx("_on_ajx_proxy_h5_scheme", uri
                        .toString());
                ActionLogger.log("native", "h5Scheme", uri.toString());
                return;
            }
            String remoteConfig = getSafeContainerConfig();
            // When no remote config is set, the embedded Base64 config is used.
            configJson = TextUtils.isEmpty(remoteConfig) ? new String(Base64Util
                    .decodeString("eyJzdyI6dHJ1ZSwibmVlZEFqeFNjaGVtYSI6WyJoNS5jaGV3ZWlqaWEuY29tIl19"))
                    : remoteConfig;
            try {
                JSONObject json = new JSONObject(configJson);
                // sw defaults to false when absent; a parse error is reported and routing goes on
                // through the normal chain.
                swEnabled = json.optBoolean("sw", false);
                JSONArray schemaArr = json.optJSONArray("needAjxSchema");
                if (swEnabled && schemaArr != null && schemaArr.length() > 0) {
                    String scheme = uri.toString();
                    for (int i = 0; i < schemaArr.length(); i++) {
                        // Plain substring match on the whole URI, and the first matching entry
                        // wins; an entry that is empty or not a string is read as an empty string,
                        // which matches every URI.
                        if (scheme.contains(schemaArr.optString(i))) {
                            Ajx.getInstance()
                                    .postModuleMessageToAjx("_on_ajx_proxy_h5_scheme", scheme);
                            ActionLogger.log("native", "h5Scheme", scheme);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        if (isAjxSchemeIntent(intent)) {
            return;
        }
        // All handlers are built together, so a non-null nativeHandler means the others exist too.
        if (this.nativeHandler == null) {
            this.nativeHandler = new NativeHandler();
            this.h5Handler = new H5Handler();
            this.ajxHandler = new AjxHandler(this.activity);
            this.safeContainerHandler = new SafeContainerHandler(this.activity);
            this.fallbackHandler = new FallbackHandler();
        }
        this.safeContainerHandler.prepare();
        this.owner = intent.getStringExtra("owner");
        IntentPreprocessor.process(intent);
        // The native handler's result is ignored, so it always runs and the chain continues to the
        // H5 handler.
        this.nativeHandler.handle(intent);
        if (this.h5Handler.handle(intent)) {
            return;
        }
        // The static canHandle check comes before the instance handle; if either returns false,
        // the next handler is tried.
        if (AjxHandler.canHandle(intent) && this.ajxHandler.handle(intent)) {
            return;
        }
        if (SafeContainerHandler.canHandle(intent) && this.safeContainerHandler.handle(intent)) {
            return;
        }
        // Reached only when no earlier handler claimed the intent.
        this.fallbackHandler.handle(intent);
    }
}
