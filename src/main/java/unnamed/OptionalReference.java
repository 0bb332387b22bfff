/*
 * Holds a non-null resource that dispose hands to accept at most once and then clears; isEmpty
 * reports whether that has happened.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public abstract class OptionalReference<T> extends AtomicReference<T> implements Disposable {

    private static final long serialVersionUID = 6537757548749041217L;

    public OptionalReference(T resource) {
        super(Objects.requireNonNull(resource, "value is null"));
    }

    public abstract void accept(@NonNull T value);

    @Override
    public final void dispose() {
        if (get() != null) {
            // getAndSet lets only one of several racing dispose calls see the resource, so accept
            // runs at most once; the get check above only skips the write when already empty.
            T current = getAndSet(null);
            if (current != null) {
                accept(current);
            }
        }
    }

    public final boolean isEmpty() {
        return get() == null;
    }
}
