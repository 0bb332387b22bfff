package unnamed;

import android.content.Intent;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * The activity that hosts the pages: told when a script page shows or a page stack exits, takes
 * scheme intents, exit and the screenshot callback.
 */
public interface PageHost {
    void onAjxPageShow(IAjxContext context);

    void handleSchemeIntent(Intent intent);

    void enqueueIntent(Intent intent);

    void notifyExitPage(String url);

    void setJsCallback(JsFunctionCallback callback);

    boolean isPausedState();

    void onExitApp();
}
