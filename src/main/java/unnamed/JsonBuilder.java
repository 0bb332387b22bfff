package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON object of string values, key by key; toString gives its text.
 */
public class JsonBuilder {
    private final JSONObject json = new JSONObject();

    public void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
