/*
 * Resolves the tenant identity, server host and request-signing key and salt from three lazily
 * opened preference stores layered over the app config. Identity lookups try the tenant switch id
 * in the four-in-one store first, then a stored eid, then the config "eid". When the four-in-one
 * store holds a value under that switch id, getSaasInfo parses it, and its key and salt take
 * precedence over stored and config values. The boolean checks compare the config eid with the
 * resolved eid and combine that with whether SaaS info exists.
 */
package unnamed

import android.app.Application
import android.content.SharedPreferences
import android.graphics.Color
import android.text.TextUtils
import com.valdevia.migrate.core.SAASInfo

object AppEnvironment {
    private var appContext: AppEnvironment2? = null
    private var multCpCache: PrefsEditor? = null
    private var fourInOneCache: PrefsEditor? = null
    private var pidCache: PrefsEditor? = null
    var serviceComponent: Component? = null
        private set

    var serviceUrl: String = ""

    // Runs at process start, before the components' environment exists; getAppContext then falls
    // back to that environment.
    @JvmStatic
    fun init(application: Application) {
        // Any param other than a case-insensitive "true" selects the passenger service page.
        val isDriver = ApplicationEnvironment.loadConfig(application).getParam("isDriver").toBoolean()
        if (isDriver) {
            serviceUrl = "path://ajx_bundle_common_business/src/pages/service/service.page.js"
            Color.parseColor("#1B1F2A")
        } else {
            serviceUrl = "path://ajx_bundle_YYPassenger/src/pages/service/service.page.js"
        }
    }

    fun getAppContext(): AppEnvironment2? {
        return appContext ?: ServiceLocator.get(ComponentManagerService::class.java).getAppEnvironment()
    }

    fun setYyEid(value: String?) {
        getPidCache()?.putString("yy_eid", value)
    }

    fun getEidFromConfig(): String {
        return getAppContext()?.getConfig()?.getParam("eid") ?: ""
    }

    fun getMultCpCache(): PrefsEditor? {
        // Each store is opened once and then cached. While the lookup yields null it is retried on
        // every call, and the two getters below behave the same way.
        if (multCpCache == null) {
            multCpCache = ServiceLocator.get(KeyValueStore::class.java)
                .get(PreferenceName.save_mult_cp.toString())
        }
        return multCpCache
    }

    fun getFourInOneCache(): PrefsEditor? {
        if (fourInOneCache == null) {
            fourInOneCache = ServiceLocator.get(KeyValueStore::class.java)
                .get(PreferenceName.save_fourInOne.toString())
        }
        return fourInOneCache
    }

    fun getPidCache(): PrefsEditor? {
        if (pidCache == null) {
            pidCache = ServiceLocator.get(KeyValueStore::class.java)
                .get(PreferenceName.save_yy_pid.toString())
        }
        return pidCache
    }

    fun isConfigFlagOn(): Boolean {
        return getAppContext()?.getConfig()?.isAnyOneApp() == true
    }

    fun needsRebind(): Boolean {
        // True in two cases: the eids are equal and there is no SaaS info, or the eids differ and
        // SaaS info exists. needsLogin covers differing eids without SaaS info.
        return isEidMismatch() || (getEidFromConfig() != getYyEid() && getSaasInfo() != null)
    }

    // The tenant switch id wins over the stored eid.
    fun getYyEid(): String? {
        var eid: String? = getTenantSwitchId()
        if (TextUtils.isEmpty(eid)) {
            // The config eid is the default. With no switch id and nothing stored, the result
            // equals getEidFromConfig, so the eid comparisons in this object see no difference.
            eid = getPidCache()?.getString("yy_eid", getEidFromConfig())
        }
        return eid
    }

    fun shouldRefreshEid(): Boolean {
        return isConfigFlagOn() || getEidFromConfig() != getYyEid()
    }

    fun clearMultCpCache() {
        getMultCpCache()?.clear()
    }

    fun getEid(): String? {
        var eid: String? = getTenantSwitchId()
        if (TextUtils.isEmpty(eid)) {
            // Uses the same fallback order as getYyEid, but the stored value comes from the
            // mult-cp store's "eid" key.
            eid = getMultCpCache()?.getString("eid", getEidFromConfig())
        }
        return eid
    }

    fun getTenantSwitchId(): String {
        return getFourInOneCache()?.getString("tenantSwitchID", "") ?: ""
    }

    fun getSaasInfo(): SAASInfo? {
        val raw = getTenantSwitchValue()
        return if (TextUtils.isEmpty(raw)) null else SaasInfoParser.parse(raw!!)
    }

    // The switched tenant's data is stored under its switch id.
    fun getTenantSwitchValue(): String? {
        val key = getTenantSwitchId()
        // Example: switch id "t1" reads the value stored under key "t1". An empty switch id yields
        // null, and getSaasInfo then returns null.
        return if (TextUtils.isEmpty(key)) null else getFourInOneCache()?.getString(key, "")
    }

    fun getAccountService(): DeviceInfo? {
        // The cast yields null when the located service is not a DeviceInfoProvider.
        val provider = ServiceLocator.get(DeviceInfoService::class.java) as? DeviceInfoProvider
        return provider?.getDeviceInfo()
    }

    fun getServerHost(): String? {
        var host: String? = null
        val cache = getMultCpCache()
        if (cache != null) {
            host = getAppContext()?.getConfig()?.getApiHost()
            // A stored "serverHost" overrides the config API host. Without the mult-cp store the
            // result is null, even if the config has a host.
            host = cache.getString("serverHost", host)
        }
        return host
    }

    fun getRsaPublicKey(): String? {
        val info = getSaasInfo()
        // The SaaS public key comes first, then the stored "netRSAPublicKey", then the config
        // "rsaPublicKey" as its default.
        return if (info != null) {
            info.publicKey
        } else {
            val cache = getMultCpCache()
            if (cache == null) null
            else {
                val config = getAppContext()?.getConfig()?.getParam("rsaPublicKey")
                cache.getString("netRSAPublicKey", config)
            }
        }
    }

    fun getSignSalt(): String? {
        val info = getSaasInfo()
        // Uses the same order as getRsaPublicKey: SaaS salt, then stored "netSignSalt", then
        // config "signSalt".
        return if (info != null) {
            info.netSalt
        } else {
            val cache = getMultCpCache()
            if (cache == null) null
            else {
                val salt = getAppContext()?.getConfig()?.getParam("signSalt")
                cache.getString("netSignSalt", salt)
            }
        }
    }

    fun needsLogin(): Boolean {
        return isConfigFlagOn() || (getEidFromConfig() != getYyEid() && getSaasInfo() == null)
    }

    fun clearCaches() {
        // The four-in-one store is kept, so a tenant switch id still overrides the eid after
        // clearing.
        clearMultCpCache()
        getPidCache()?.clear()
    }

    fun isEidMismatch(): Boolean {
        val configEid = getEidFromConfig()
        val currentEid = getYyEid()
        return configEid == currentEid && getSaasInfo() == null
    }
}
