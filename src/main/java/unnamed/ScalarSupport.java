/*
 * ScalarTask uses its own AtomicBoolean as a one-shot flag shared by run and dispose, and
 * whichever sets it first wins.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Delivery of a single value to an observer.
 */
public final class ScalarSupport {
    /**
     * Gives the value, then completion, unless disposed first.
     */
    public static final class ScalarTask<T> extends AtomicBoolean implements Disposable, Runnable {
        public final RxObserver<? super T> observer;
        public final T value;

        public ScalarTask(RxObserver<? super T> observer, T value) {
            this.observer = observer;
            this.value = value;
        }

        @Override
        public void run() {
            // Only the first run delivers. A dispose before it makes run a no-op, and after
            // delivery isDisposed reads true.
            if (compareAndSet(false, true)) {
                observer.onNext(value);
                observer.onComplete();
            }
        }

        @Override
        public void dispose() {
            set(true);
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
