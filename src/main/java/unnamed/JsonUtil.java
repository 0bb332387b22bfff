package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON text to an object of the given class (Gson); text that doesn't parse gives null.
 */
public class JsonUtil {
    public static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
