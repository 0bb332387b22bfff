package unnamed;

/**
 * A source of values; subscribeActual delivers its events to the observer.
 */
public abstract class AsyncSource<T> {
    public abstract void subscribeActual(RxObserver<? super T> observer);
}
