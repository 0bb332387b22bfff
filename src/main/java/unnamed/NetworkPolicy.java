/*
 * Base class for network request policies. Subclasses must implement handle to decide whether a
 * request is intercepted. The default methods report the policy as disabled, ignore network
 * changes and return zero retries.
 */
package unnamed;

import android.net.NetworkInfo;

public abstract class NetworkPolicy {

    /**
     * 网络策略是否开启
     *
     * @return true：开启
     * false：关闭
     */
    public boolean isEnabled() {
        return false;
    }

    /**
     * 是否拦截该url, true为拦截
     */
    public abstract boolean handle(NetworkRequest request);

    /**
     * 网络变化监听
     */
    public boolean handleNetworkChange(boolean networkPolicyChanged, NetworkInfo networkInfo) {
        return false;
    }

    /**
     * 获取重试次数
     */
    public int getRetryCount() {
        return 0;
    }

}
