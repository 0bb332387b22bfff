package unnamed;

import com.valdevia.global.AMapAppGlobal;

public class ExProvider {

    /**
     * Opened on first use (the app's database "h5_web_storage.db"); both getters return it.
     */
    public static DaoSession provider;

    public static DaoSession getDefaultProvider() {
        return getProvider();
    }

    public static synchronized DaoSession getProvider() {
        if (provider == null) {
            provider = new DaoSession(AMapAppGlobal.getApplication().openOrCreateDatabase("h5_web_storage.db", 0, null));
        }
        return provider;
    }
}
