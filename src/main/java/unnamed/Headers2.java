/*
 * Header lines are stored flat as name, value, name, value, so each name sits at an even index
 * with its value right after. newBuilder copies the pairs into a builder, and build copies them
 * again, so the built headers do not share the builder's list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The header lines of a request or response, in order, as name/value pairs.
 */
public class Headers2 {
    public final List<String> namesAndValues;

    public Headers2(List<String> namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    /** Header names, case-insensitive. */
    public Set<String> names() {
        // The set keeps the first spelling seen: "Host" followed by "host" gives the single entry
        // "Host".
        Set<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            names.add(namesAndValues.get(i));
        }
        return names;
    }

    public HeadersBuilder newBuilder() {
        HeadersBuilder builder = new HeadersBuilder();
        builder.namesAndValues.addAll(namesAndValues);
        return builder;
    }

    public static class HeadersBuilder {
        public final List<String> namesAndValues = new ArrayList<>();

        public Headers2 build() {
            return new Headers2(new ArrayList<>(namesAndValues));
        }
    }
}
