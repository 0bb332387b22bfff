package unnamed;

/** Checks an action's memory-cache key before the cache is read. */
public class RequestValidator {

    /** A key is usable when it is present and not empty; requests that skip the cache have none. */
    public static boolean validate(String key) {
        return key != null && !key.isEmpty();
    }
}
