/*
 * Static registry of dialogs keyed by integer id in insertion order. dismissAll dismisses each
 * registered ActiveDialog but leaves it registered.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class DialogRegistry {

    public static Map<Integer, Object> dialogs = new LinkedHashMap<>();

    public static void dismissAll() {
        for (Object object : dialogs.values()) {
            if (object instanceof ActiveDialog) {
                ((ActiveDialog) object).dismiss();
            }
        }
    }

    public static void unregister(int id) {
        if (dialogs.containsKey(id)) {
            dialogs.remove(id);
        }
    }

    /**
     * Registering an id that already exists replaces the earlier dialog.
     */
    public static void register(int id, Object activeDialog) {
        dialogs.put(id, activeDialog);
    }

}
