/*
 * Adapts a subclass-defined source to RxJava. subscribe wraps the RxJava observer in an RxObserver
 * that forwards all four signals, then hands it to subscribeActual. create builds a source from a
 * SourceAction, and merge combines several tasks into one Observable.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * A source of values; subscribeActual delivers its events to the observer.
 */
public abstract class AsyncSource<T> implements AsyncTask<T> {
    public abstract void subscribeActual(RxObserver<? super T> observer);

    @Override
    public void subscribe(Observer<? super T> observer) {
        subscribeActual(new RxObserver<T>() {
            @Override public void onSubscribe(Disposable d) { observer.onSubscribe(d); }
            @Override public void onNext(T t) { observer.onNext(t); }
            @Override public void onError(Throwable e) { observer.onError(e); }
            @Override public void onComplete() { observer.onComplete(); }
        });
    }

    /** The action is run for each subscriber, on the IO executor, with an emitter to signal through. */
    public static <T> AsyncSource<T> create(SourceAction<T> action) {
        // Observable.create is cold, so the action runs again for every subscriber, each time on a
        // thread of IoScheduler's executor.
        Observable<T> source = Observable.create(action::subscribe)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.from(IoScheduler.getScheduledExecutor()));
        return new AsyncSource<T>() {
            @Override
            public void subscribeActual(RxObserver<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable<T> merge(AsyncTask<?>... tasks) {
        // The cast is unchecked: nothing checks that each task's element type matches T.
        return Observable.mergeArray((AsyncTask<? extends T>[]) tasks);
    }
}
