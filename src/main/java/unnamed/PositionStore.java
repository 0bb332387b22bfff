/*
 * Saves and reads a floating window's x and y position in the key-value store named by keyInfo,
 * falling back to x 15 and y 600 when nothing is saved.
 */
package unnamed;

public class PositionStore {

    /**
     * The keys are mutable statics; changing one after saving makes later reads miss the stored
     * value and return the default.
     */
    public static String keyY = "taxiFloatingWindowY";

    public static String keyX = "taxiFloatingWindowX";

    public static String keyInfo = "taxiFloatingWindowInfo";

    public static void savePosition(int x, int y) {
        PrefsEditor preferencesEditor = ServiceLocator.getService(KeyValueStore.class).get(keyInfo);
        // Both coordinates go to the same store, looked up afresh on each call.
        preferencesEditor.putInt(keyX, x);
        preferencesEditor.putInt(keyY, y);
    }

    public static int getSavedY() {
        PrefsEditor sharedPreferences = ServiceLocator.getService(KeyValueStore.class).get(keyInfo);
        return sharedPreferences.getInt(keyY, 600);
    }

    public static int getSavedX() {
        PrefsEditor sharedPreferences = ServiceLocator.getService(KeyValueStore.class).get(keyInfo);
        return sharedPreferences.getInt(keyX, 15);
    }
}
