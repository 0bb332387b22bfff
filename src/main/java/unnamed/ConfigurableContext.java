/*
 * Defines the contract a host page implements to supply its Android Context and to receive system
 * configuration changes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 宿主页面实现该接口，系统配置变化时通过onConfigurationChanged通知
 */
public interface ConfigurableContext {
    Context getContext();

    void onConfigurationChanged(Configuration newConfig);
}
