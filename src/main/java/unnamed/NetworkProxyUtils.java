/*
 * Looks up the system default HTTP proxy and returns it only when the caller asks for a proxy and
 * the active network is mobile; every other case returns null.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * @Desc 网络相关工具类
 */
public class NetworkProxyUtils {


    /**
     * 获取系统代理
     */
    public static Proxy getDefaultHttpProxy() {
        int port = android.net.Proxy.getDefaultPort();
        String host = android.net.Proxy.getDefaultHost();

        // A proxy is built only when a host is set and the port is positive; the port lookup gives
        // a non-positive value when no proxy is configured.
        if (!TextUtils.isEmpty(host) && port > 0) {
            try {
                return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
            }catch (Exception e){
                // A failure to build the address is reported and treated as no proxy.
                ErrorReporter.report(e);
            }
        }
        return null;
    }

    /**
     * 获取代理对象
     */
    public static Proxy getProxy(boolean needProxy) {
        Proxy proxy = null;
        Context context = AMapAppGlobal.getApplication();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        // A failing lookup leaves networkInfo null, which counts as no mobile network.
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Throwable ignored) {
        }
        if (needProxy && networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            proxy = getDefaultHttpProxy();
        }
        return proxy;
    }

    /**
     * 获取代理对象
     */
    public static Proxy getProxy() {
        return getProxy(true);
    }



}
