/*
 * Connects one-key phone login through the Umeng verify SDK to string callbacks. Each outcome is a
 * JSON envelope whose "result" is "1" on success or "0" on failure, with the SDK message nested
 * under "data". checkEnvAvailable sets up the helper first, gated by cloud config and by the app
 * key and login secret in the app config. The token and masked-phone calls skip that setup, so
 * until it succeeds verifyHelper is null and their callbacks are not invoked. Token and
 * masked-phone failures are also sent to ComponentErrorReporter.
 */
package unnamed

import android.text.TextUtils
import com.valdevia.router.interfaces.annotation.RouterService
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMOnLoginPhoneListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMLoginPhoneInfo
import org.json.JSONObject

@RouterService(interfaces = [LoginProvider::class, Component::class], singleton = true, priority = 2700)
class OneKeyLoginService : BaseComponent2(), LoginProvider {

    /**
     * Stays null until the cloud config is first read; the result is then kept for this instance.
     */
    private var enabledCache: Boolean? = null
    private var initialized: Boolean = false
    private var verifyHelper: UMVerifyHelper? = null

    override fun checkEnvAvailable(callback: (String) -> Unit) {
        if (!initHelper(callback)) return
        verifyHelper?.checkEnvAvailable(2, object : UMTokenResultListener {
            override fun onTokenFailed(errorMsg: String?) {
                // A null or blank error message becomes an empty "data" object.
                val data = JSONObject().apply { put("result", "0"); put("data", JSONObject(errorMsg?.takeUnless { it.isBlank() } ?: "{}")) }.toString()
                callback(data)
            }
            override fun onTokenSuccess(tokenMsg: String) {
                val data = JSONObject().apply { put("result", "1"); put("data", JSONObject(tokenMsg)) }.toString()
                callback(data)
            }
        })
    }

    override fun getLoginToken(callback: (String) -> Unit) {
        verifyHelper?.getLoginToken(3000, object : UMTokenResultListener {
            override fun onTokenFailed(errorMsg: String?) {
                val data = JSONObject().apply { put("result", "0"); put("data", JSONObject(errorMsg?.takeUnless { it.isBlank() } ?: "{}")) }.toString()
                callback(data)
                val code = parseResultCode(errorMsg)
                // Reported after the callback. The code falls back to "-1" here but to "" in the
                // masked-phone failure, which also uses the AuthType value rather than its name.
                ComponentErrorReporter.reportError(AuthType.ONE_KEY_LOGIN.name, "get_umlogin_token_fail", errorMsg ?: "", code ?: "-1")
            }
            override fun onTokenSuccess(tokenMsg: String) {
                val data = JSONObject().apply {
                    put("result", "1")
                    put("data", JSONObject(tokenMsg))
                    // Only the success envelope of the token call carries the verify id.
                    put("verifyId", verifyHelper?.getVerifyId(mAppContext.getContext()))
                }.toString()
                callback(data)
            }
        })
    }

    override fun getLoginMaskPhone(callback: (String) -> Unit) {
        verifyHelper?.getLoginMaskPhone(3000, object : UMOnLoginPhoneListener {
            override fun onGetLoginPhone(phoneInfo: UMLoginPhoneInfo) {
                val converted = PhoneInfoMapper.toJson(phoneInfo)
                val data = JSONObject().apply { put("result", "1"); put("data", JSONObject(converted)) }.toString()
                callback(data)
            }
            override fun onGetFailed(errorMsg: String?) {
                val data = JSONObject().apply { put("result", "0"); put("data", JSONObject(errorMsg?.takeUnless { it.isBlank() } ?: "{}")) }.toString()
                callback(data)
                val code = parseResultCode(errorMsg)
                ComponentErrorReporter.reportError(AuthType.ONE_KEY_LOGIN.value, "get_umlogin_mask_fail", errorMsg ?: "", code ?: "")
            }
        })
    }

    // Enabled unless the cloud config explicitly turns it off; any failure counts as enabled.
    private fun isOneKeyEnabled(): Boolean {
        return try {
            val configService = ServiceLocator.get(ConfigService::class.java)
            val config = configService.getString("ajx_cloud_nativeDepend", "")
            val flag = JSONObject(config).optString("one_key_login_config")
            // An absent flag means enabled. A present flag enables only when "enable_um_login" is
            // 1, so a missing field, which optInt reads as 0, disables it. An empty or malformed
            // config throws and ends in the catch.
            if (TextUtils.isEmpty(flag)) true
            else JSONObject(flag).optInt("enable_um_login") == 1
        } catch (e: Throwable) {
            true
        }
    }

    private fun parseResultCode(error: String?): String? {
        if (error == null || error.isEmpty()) return null
        return try {
            // optString returns "" for a missing code, so the callers' fallbacks apply only to an
            // empty or unparseable message.
            JSONObject(error).optString("code")
        } catch (e: Throwable) {
            null
        }
    }

    // Reports -1 when disabled, -2 without an app key and -3 without a login secret.
    private fun initHelper(callback: (String) -> Unit): Boolean {
        if (initialized) return true
        if (enabledCache == null) enabledCache = isOneKeyEnabled()
        if (enabledCache != false) {
            val appKey = ServiceLocator.get(ComponentManagerService::class.java).getAppEnvironment().getConfig().getParam("umAppKey")
            if (TextUtils.isEmpty(appKey ?: "")) {
                sendResult(callback, "-2")
                // initialized is still false here. Only the enabled flag is cached, so the next
                // call checks the key again.
                return initialized
            }
            val secret = ServiceLocator.get(ComponentManagerService::class.java).getAppEnvironment().getConfig().getParam("umLoginSecret")
            if (TextUtils.isEmpty(secret ?: "")) {
                sendResult(callback, "-3")
                return initialized
            }
            val helper = UMVerifyHelper.getInstance(mAppContext.getContext())
            // If the SDK returns no instance, initHelper returns false without invoking the
            // callback.
            if (helper != null) {
                helper.setAuthSDKInfo(secret ?: "")
                initialized = true
            }
            verifyHelper = helper
        } else {
            sendResult(callback, "-1")
        }
        return initialized
    }

    private fun sendResult(callback: (String) -> Unit, code: String) {
        val payload = JSONObject().apply { put("code", code) }
        // Unlike the listener envelopes, "data" is a JSON string here; for example, code "-2"
        // gives {"result":"0","data":"{\"code\":\"-2\"}"}.
        val envelope = JSONObject().apply { put("result", "0"); put("data", payload.toString()) }.toString()
        callback(envelope)
    }
}
