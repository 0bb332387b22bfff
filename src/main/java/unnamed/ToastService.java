package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Shows and cancels the app's toasts. show, showToast and showMessage are the short toast under
 * the names its callers use.
 */
public interface ToastService {
    void showToast(CharSequence message, int duration);

    void cancel();

    void showShortToast(CharSequence message);

    void showLongToast(CharSequence message);

    void showIconToast(CharSequence message, int duration, int style, Drawable icon);

    void showCustomToast(CharSequence message, int duration, int style, Drawable icon);

    default void show(CharSequence message) {
        showShortToast(message);
    }

    default void showToast(CharSequence message) {
        showShortToast(message);
    }

    default void showMessage(CharSequence message) {
        showShortToast(message);
    }
}
