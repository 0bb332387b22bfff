/*
 * Two-constant enum acting as a queue that is always empty and rejects offers. complete and error
 * hand INSTANCE to the observer as its subscription before the terminal signal, so onSubscribe
 * always comes first. Only INSTANCE reports itself disposed.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.Nullable;

public enum EmptyQueue implements SimpleQueue<Object> {
    INSTANCE,
    NEVER;

    public static void complete(RxObserver<?> s) {
        s.onSubscribe(INSTANCE);
        s.onComplete();
    }

    public static void error(Throwable e, RxObserver<?> s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    @Override
    public boolean offer(@Nullable Object o) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Nullable
    @Override
    public Object poll() {
        return null;
    }

    @Override
    public void clear() {

    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isDisposed() {
        return this == INSTANCE;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public int requestFusion(int mode) {
        // Keeps only bit 2 of the requested mode, e.g. mode 3 gives 2 and mode 1 gives 0.
        return mode & 2;
    }
}
