// Stand-in for the script engine host (AJX3): no script runs. Native code registers message receivers,
// opens page paths as plain views, posts messages to the open pages; a page's own call is made by
// calling postMessageFromJs, as the page would.
package com.autonavi.minimap.ajx3;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.message.IAjxMessageReceiver;

public class Ajx {
    private static final Ajx INSTANCE = new Ajx();

    private final List<IAjxMessageReceiver> receivers = new ArrayList<>();
    final List<AjxView> openViews = new ArrayList<>();
    private final Set<String> services = new LinkedHashSet<>();

    public static Ajx getInstance() {
        return INSTANCE;
    }

    public void registerMessageReceiver(IAjxMessageReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    /** A page posts a message to native code: every registered receiver gets it. */
    public void postMessageFromJs(String type, String data) {
        for (IAjxMessageReceiver receiver : new ArrayList<>(receivers)) {
            receiver.onMessageReceive(type, data);
        }
    }

    /** Native code posts a module message: every open page receives it. */
    public void postModuleMessageToAjx(String type, String data) {
        for (AjxView view : new ArrayList<>(openViews)) {
            view.receive(type, data);
        }
    }

    /** The context of the open page with this id, or null. */
    public IAjxContext getAjxContext(long timestamp) {
        for (AjxView view : new ArrayList<>(openViews)) {
            if (view.timestamp == timestamp) {
                return view.getAjxContext();
            }
        }
        return null;
    }

    public void startService(String path) {
        services.add(path);
    }

    public void stopService(String path) {
        services.remove(path);
    }

    public boolean isServiceRunning(String path) {
        return services.contains(path);
    }
}
