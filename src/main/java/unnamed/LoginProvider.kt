package unnamed

/**
 * Carrier one-key login; each answer is JSON text {"result":"0|1","data":...}.
 */
interface LoginProvider {
    fun checkEnvAvailable(callback: (String) -> Unit)

    fun getLoginToken(callback: (String) -> Unit)

    fun getLoginMaskPhone(callback: (String) -> Unit)
}
