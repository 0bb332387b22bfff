/*
 * Checks how configuration is read. This covers build parameters through AppConfig, the
 * AppEnvironment singleton's host, key and tenant lookups over stored prefs, fixed theme and
 * app-info values, and the terminal id rules. The config helper builds an AppConfig from key/value
 * pairs, with versionName preset. AppEnvironment.INSTANCE is shared state, so values put into its
 * caches in one step change what later getters return.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Build params, app environment, theme and app facts, and the stores over the prefs. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * Arguments must come in key, value pairs; each pair is put over the preset versionName map.
     */
    static AppConfig config(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        params.put("versionName", "1.0");
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return new AppConfig(params);
    }

    @Test
    public void buildParamsAndEnvironment() {
        AppConfig config = ServiceLocator.get(ComponentManagerService.class).getAppEnvironment().getConfig();
        assertEquals("http://127.0.0.1:18080", config.getApiHost());
        assertEquals("1", config.getTerminalId());
        assertEquals("app", config.getChannel());
        assertEquals("17", config.getParam("dibv"));
        // A null JSON still yields a config, whose absent params read as null.
        assertNull(AppConfig.fromJson(null).getParam("dibv"));
        assertEquals("path://ajx_bundle_common_business/src/pages/service/service.page.js", AppEnvironment.INSTANCE.getServiceUrl());
        assertEquals("kuailaichedriver", ThemeConfig.getScheme());
        assertEquals("KuaiLaiChe Driver", ThemeConfig.getDefaultConfig());
        assertEquals(Color.parseColor("#FF6A0D"), ThemeConfig.getBtnColor());
        assertEquals("2.5.17", AppInfo2.getVersionName());
        assertEquals("ANDH2.5.17", AppInfo2.getSdkVersion());

        // The stored host and the tenant's signing key win over the build params.
        assertEquals("http://127.0.0.1:18080", AppEnvironment.INSTANCE.getServerHost());
        AppEnvironment.INSTANCE.getMultCpCache().putString("serverHost", "http://127.0.0.1:9");
        assertEquals("http://127.0.0.1:9", AppEnvironment.INSTANCE.getServerHost());
        AppEnvironment.INSTANCE.getMultCpCache().putString("netRSAPublicKey", "cached");
        assertEquals("cached", AppEnvironment.INSTANCE.getRsaPublicKey());
        // tenantSwitchID names the key under which the tenant's JSON is stored. The JSON's
        // publicKey then replaces the cached key, and the same id is returned as the eid.
        AppEnvironment.INSTANCE.getFourInOneCache().putString("tenantSwitchID", "t1");
        AppEnvironment.INSTANCE.getFourInOneCache().putString("t1", "{\"publicKey\":\"tenant\",\"netSalt\":\"s\"}");
        assertEquals("tenant", AppEnvironment.INSTANCE.getRsaPublicKey());
        assertEquals("t1", AppEnvironment.INSTANCE.getYyEid());
    }

    @Test
    public void terminalIdRules() {
        // A terminalId of -1 lets the one-app flags decide. Both flags give 6, and isOneApp alone
        // gives 4. The etravel flag alone leaves 1 while still counting as a one-app build.
        assertEquals("6", config("terminalId", "-1", "isOneApp", "true", "isCruiseOneApp", "true").getTerminalId());
        assertEquals("4", config("terminalId", "-1", "isOneApp", "true").getTerminalId());
        AppConfig etravelOnly = config("terminalId", "-1", "isEtravelOneApp", "true");
        assertEquals("1", etravelOnly.getTerminalId());
        assertTrue(etravelOnly.isAnyOneApp());
        // An explicit terminalId is returned as given, even with isOneApp set.
        assertEquals("9", config("terminalId", "9", "isOneApp", "true").getTerminalId());
    }

    @Test
    public void storesOverThePrefs() {
        SharedPrefsStore store = SharedPrefsStore.getInstance();
        store.putString("k", "v");
        assertEquals("v", store.getString("k", ""));
        store.remove("k");
        // After remove, the caller's default is returned.
        assertEquals("none", store.getString("k", "none"));

        AppEnvironment.INSTANCE.setYyEid("e7");
        // The version is read back under the eid set just above: e7 gives 3, and another eid gives
        // the default 0.
        AjxPrefsCache.setBaseBundleVersion(null, "3");
        assertEquals("3", AjxPrefsCache.getBaseBundleVersion(null, "e7"));
        assertEquals("0", AjxPrefsCache.getBaseBundleVersion(null, "other"));
    }
}
