/*
 * An AsyncSource that emits one fixed value to each subscriber; get exposes the same value
 * directly as an RxSupplier.
 */
package unnamed;

public final class SingleValueSource<T> extends AsyncSource<T> implements RxSupplier<T> {

    public final T value;

    public SingleValueSource(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public void subscribeActual(RxObserver<? super T> observer) {
        ScalarSupport.ScalarTask<T> d = new ScalarSupport.ScalarTask<>(observer, value);
        // onSubscribe comes before run, and run executes synchronously on the subscribing thread.
        observer.onSubscribe(d);
        d.run();
    }
}
