/*
 * Keeps a set of Disposable objects so they can be released together. The set is created lazily on
 * the first add and guarded by this object's monitor. The volatile disposed flag is read before
 * locking as a fast path and read again inside the lock. dispose() flips the flag once, detaches
 * the set under the lock and disposes its members outside it. After that, add() disposes each new
 * argument at once, and delete() and remove() return false.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.DisposableContainer;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.internal.util.OpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A disposable container that can hold onto multiple other disposables.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
    /** Guarded by this. */
    public OpenHashSet<Disposable> disposables;

    /**
     * Set to true only in dispose() and never cleared by this class; volatile so that the unlocked
     * reads in the other methods see a disposal done on another thread.
     */
    public volatile boolean disposed;

    /**
     * Disposes the argument only when delete() actually took it out of the set, so an item not
     * held here, or any item after disposal, is left untouched.
     */
    @Override
    public boolean remove(@NonNull Disposable disposable) {
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean delete(@NonNull Disposable disposable) {
        Objects.requireNonNull(disposable, "disposable is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            OpenHashSet<Disposable> set = disposables;
            // A null set means nothing was ever added; both that case and an absent item yield
            // false.
            if (set == null || !set.remove(disposable)) {
                return false;
            }

        }
        return true;
    }

    @Override
    public boolean add(@NonNull Disposable disposable) {
        Objects.requireNonNull(disposable, "disposable is null");

        // The flag is read again inside the lock because dispose() may have run between the two
        // reads.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new OpenHashSet<>();
                        disposables = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }

        // Reached only after disposal: the new item is disposed right away instead of being held,
        // and false tells the caller it was not stored.
        disposable.dispose();
        return false;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }

        OpenHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = disposables;
            // Clearing the field under the lock makes later add and delete calls see no set, and
            // the members are disposed after the lock is released, so their dispose code runs
            // without holding this monitor.
            disposables = null;
        }

        disposeAll(set);
    }

    public boolean isDisposed() {
        return disposed;
    }

    /**
     * Dispose all contained disposables and collect the errors into an AggregateException
     * if any.
     * @param set the target bag of disposables, may be null
     */
    public void disposeAll(@Nullable OpenHashSet<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;

        // The instanceof test also skips any null entry in the keys array.
        for (Object o : set.keys()) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable)o).dispose();
                } catch (Throwable ex) {
                    // A fatal error is rethrown at once; any other is collected, and the loop goes
                    // on so that every item is disposed.
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(ex);
                }
            }
        }

        if (errors != null) {
            // A single error is rethrown through ExceptionHelper.wrapOrThrow; two or more are
            // thrown together as one CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

}
