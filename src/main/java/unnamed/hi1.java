package unnamed;

import android.content.Context;

/**
 * A part set up with a context and its config.
 */
public interface hi1 {
    void o0o0o(Context context, la1 config);
}
