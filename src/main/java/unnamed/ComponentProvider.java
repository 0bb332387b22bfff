/*
 * Static shortcut to the Storage held by the ServiceHub singleton.
 */
package unnamed;

public class ComponentProvider {

    public static Storage getComponent() {
        return ServiceHub.getInstance()
                .getStorage();
    }
}
