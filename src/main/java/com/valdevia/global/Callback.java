package com.valdevia.global;

/**
 * A callback of T: the result, or the error and whether it was already handled; Cancelable is
 * told when the user cancels what it waits for.
 */
public interface Callback<T> {
    void callback(T result);

    void error(Throwable throwable, boolean isHandled);

    interface Cancelable {
        void cancel();
    }
}
