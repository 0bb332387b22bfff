/*
 * Router-registered singleton that exposes AsrListenerService by forwarding its listener calls to
 * the CroManager singleton; it holds no state of its own.
 */
package unnamed;

import android.os.Bundle;

import com.valdevia.router.interfaces.annotation.RouterService;

@RouterService(interfaces = {AsrListenerService.class, Component.class}, priority = 2500, singleton = true)
public class AppServiceImpl extends BaseComponent2 implements AsrListenerService {

    @Override
    public void addListener(AsrCallback listener) {
        CroManager.getInstance().addListener(listener);
    }

    @Override
    public void updateTaskInfo(String taskInfo) {
        CroManager.getInstance().updateTaskInfo(taskInfo);
    }

    @Override
    public void removeListener(AsrCallback listener) {
        CroManager.getInstance().removeListener(listener);
    }

    @Override
    public void onAudioRecordDisabled(String text) {
        CroManager.getInstance().onAudioRecordDisabled(text);
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
        // Runs after the base class has handled the foreground event.
        CroManager.getInstance().reactivateIfStale();
    }

    @Override
    public void onComponentAction(Component sender, String action, Bundle bundle) {
        super.onComponentAction(sender, action, bundle);
        if ("onLogin".equals(action)) {
            // A login event drops every registered listener; other actions only reach the base
            // class.
            CroManager.getInstance().clearListeners();
        }
    }

    @Override
    public void init() {
        // mAppContext comes from BaseComponent2 and is passed to AsrSetup once at component init.
        AsrSetup.init(mAppContext);
    }
}
