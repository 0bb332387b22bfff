package unnamed;

import com.valdevia.global.AMapAppGlobal;

import com.valdevia.router.interfaces.annotation.RouterService;

import android.content.Context;

/**
 * The app's named key-value stores, each a SharedPreferences file of the application.
 */
@RouterService(interfaces = {KeyValueStore.class}, singleton = true)
public class KeyValueStore {

    public PrefsEditor get(String name) {
        return new PrefsEditor(AMapAppGlobal.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
