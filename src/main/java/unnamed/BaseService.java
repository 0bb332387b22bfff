/*
 * Adds one static service handle shared by every subclass.
 */
package unnamed;

public abstract class BaseService extends BaseJsAction {

    public static ServiceHandle serviceHandle;
}
