package unnamed;

/**
 * The page a JavaScriptMethods belongs to, while it is still alive.
 */
public interface JsActionContext {
    boolean isValid();

    Object getOwner();
}
