package unnamed;

import okhttp3.Headers;

/** Supplies the headers added to every network image request. */
public interface RequestTransformer {
    Headers transformRequest();
}
