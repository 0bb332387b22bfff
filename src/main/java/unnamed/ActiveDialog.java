package unnamed;

/**
 * A dialog that is showing and can be dismissed.
 */
public interface ActiveDialog {
    void dismiss();
}
