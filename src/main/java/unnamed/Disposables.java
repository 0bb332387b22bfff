/*
 * Factory for Disposable values: one wrapping a Runnable, which rejects null with a
 * NullPointerException, and one shared empty instance.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Objects;

public final class Disposables {
    @NonNull
    public static Disposable fromRunnable(@NonNull Runnable runnable) {
        Objects.requireNonNull(runnable, "run is null");
        return new RunnableDisposable(runnable);
    }

    @NonNull
    public static Disposable empty() {
        return EmptyQueue.INSTANCE;
    }
}
