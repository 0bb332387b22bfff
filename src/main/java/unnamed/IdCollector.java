/*
 * Joins added ids with commas, with no separator before the first: adding "a" then "b" gives
 * "a,b".
 */
package unnamed;

/**
 * Collects ids for one log line.
 */
public class IdCollector {
    public final StringBuilder ids = new StringBuilder();

    public void add(String id) {
        ids.append(ids.length() == 0 ? "" : ",").append(id);
    }

    public boolean isEmpty() {
        return ids.length() == 0;
    }

    @Override
    public String toString() {
        return ids.toString();
    }
}
