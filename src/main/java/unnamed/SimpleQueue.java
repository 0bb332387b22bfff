package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * A queue that is handed to an observer as its disposable. requestFusion answers which of the
 * requested fusion modes the queue grants.
 */
public interface SimpleQueue<T> extends SimplePlainQueue<T>, Disposable {
    int requestFusion(int mode);
}
