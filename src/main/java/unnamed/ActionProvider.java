package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Names the app's screens by action, so parts can open them without naming their classes.
 */
public class ActionProvider {
    private final Map<String, Class<?>> actions = new HashMap<>();

    public void registerAction(String action, Class<?> target) {
        actions.put(action, target);
    }

    public Class<?> resolveClass(String action) {
        return actions.get(action);
    }
}
