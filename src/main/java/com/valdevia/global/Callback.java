package com.valdevia.global;

/**
 * A callback of T; Cancelable is told when the user cancels what it waits for.
 */
public interface Callback<T> {
    interface Cancelable {
        void cancel();
    }
}
