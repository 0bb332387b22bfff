package unnamed;

/**
 * The page a JS action runs for, while it is still there.
 */
public interface JsActionContext {
    boolean isValid();

    Object getOwner();
}
