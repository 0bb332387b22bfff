package unnamed;

import io.reactivex.rxjava3.core.ObservableSource;

/**
 * A source that can be merged with others (RxJava's ObservableSource).
 */
public interface AsyncTask<T> extends ObservableSource<T> {
}
