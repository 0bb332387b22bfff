package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Receives a source's events: onSubscribe first, then onError or onComplete to end.
 */
public interface RxObserver<T> extends io.reactivex.rxjava3.core.Observer<T> {
    void onSubscribe(Disposable d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}
