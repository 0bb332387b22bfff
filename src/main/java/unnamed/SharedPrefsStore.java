/*
 * Storage implementation backed by the PrefsEditor that KeyValueStore returns for the name
 * PreferenceName.SharedPreferences. Each method passes straight through to that editor;
 * getInstance returns one shared instance created by the nested Holder.
 */
package unnamed;

public class SharedPrefsStore implements Storage {

    public final PrefsEditor prefs;

    public SharedPrefsStore() {
        // Looks up KeyValueStore through ServiceLocator in the constructor, so that service must
        // be registered before the first getInstance call.
        prefs = ServiceLocator.getService(KeyValueStore.class).get(PreferenceName.SharedPreferences
                .toString());
    }

    public static SharedPrefsStore getInstance() {
        return Holder.get();
    }

    @Override
    public void putString(String key, String value) {
        prefs.putString(key, value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @Override
    public void remove(String key) {
        prefs.remove(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static class Holder {

        /**
         * Created when Holder is first initialized, on the first get; JVM class initialization
         * makes that happen once even across threads.
         */
        public static final SharedPrefsStore INSTANCE = new SharedPrefsStore();

        public static SharedPrefsStore get() {
            return INSTANCE;
        }
    }
}
