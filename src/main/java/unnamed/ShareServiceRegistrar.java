/*
 * Registers ShareServiceImpl with RouterRegistry under both Component and ShareFactory, using the
 * same name and arguments.
 */
package unnamed;

public class ShareServiceRegistrar {
    public static void registerServices() {
        RouterRegistry.register(Component.class, "ShareServiceImpl", ShareServiceImpl.class, 1500, true);
        RouterRegistry.register(ShareFactory.class, "ShareServiceImpl", ShareServiceImpl.class, 1500, true);
    }
}
