// Stand-in for the script engine's soft-keyboard watcher (AJX3): keeps the listeners and tells them
// when the keyboard shows or hides.
package com.autonavi.minimap.ajx3;

import java.util.ArrayList;
import java.util.List;

public class AjxSoftKeyboardListener {
    private static final AjxSoftKeyboardListener INSTANCE = new AjxSoftKeyboardListener();
    private final List<SoftKeyboardChangeListener> listeners = new ArrayList<>();

    public static AjxSoftKeyboardListener getInstance() {
        return INSTANCE;
    }

    public void addListener(SoftKeyboardChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SoftKeyboardChangeListener listener) {
        listeners.remove(listener);
    }

    /** The keyboard's height changed: 0 is hidden. */
    public void onKeyboardHeightChanged(int height) {
        for (SoftKeyboardChangeListener listener : new ArrayList<>(listeners)) {
            if (height > 0) {
                listener.onSoftKeyboardShown(height);
            } else {
                listener.onSoftKeyboardHidden(height);
            }
        }
    }

    public interface SoftKeyboardChangeListener {
        void onSoftKeyboardHidden(int keyboardHeight);

        void onSoftKeyboardShown(int keyboardHeight);
    }
}
