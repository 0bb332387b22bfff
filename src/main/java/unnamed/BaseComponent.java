/*
 * Abstract base whose o0o0o hook ignores the context and config, and whose isEnabled returns true
 * unless a subclass overrides it.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class BaseComponent extends ji1 implements hi1 {
    @Override
    public void o0o0o(@NonNull Context context, @NonNull la1 config) {
    }

    public boolean isEnabled() {
        return true;
    }
}
