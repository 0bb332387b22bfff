/*
 * Shared source that completes each subscriber at once without emitting items. Its supplier value
 * is always null.
 */
package unnamed;

public final class EmptyObservableSupplier extends AsyncSource implements RxSupplier {
    public static final AsyncSource<Object> INSTANCE = new EmptyObservableSupplier();

    @Override
    public void subscribeActual(RxObserver observer) {
        EmptyQueue.complete(observer);
    }

    @Override
    public Object get() {
        return null;
    }
}
