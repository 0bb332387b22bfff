package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Objects;

public final class Disposables {
    @NonNull
    public static DisposableHandle fromRunnable(@NonNull Runnable runnable) {
        Objects.requireNonNull(runnable, "run is null");
        return new RunnableDisposable(runnable);
    }

    @NonNull
    public static DisposableHandle empty() {
        return EmptyQueue.INSTANCE;
    }
}
