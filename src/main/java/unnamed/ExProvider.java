package unnamed;

public class ExProvider {

    /**
     * This is null until something assigns it, and both getters return this same field.
     */
    public static DaoSession provider;

    public static DaoSession getDefaultProvider() {
        return getProvider();
    }

    public static DaoSession getProvider() {
        return provider;
    }
}
