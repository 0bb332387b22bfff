package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Emitter;

/**
 * Callback that receives an {@link Emitter} to signal values through.
 *
 * @param <T> the value type
 */
@FunctionalInterface
public interface SourceAction<T> {

    /**
     * Called with the emitter to signal values through.
     * @param emitter the emitter, not null
     * @throws Throwable if signalling can't continue
     */
    void subscribe(@NonNull Emitter<T> emitter) throws Throwable;
}
