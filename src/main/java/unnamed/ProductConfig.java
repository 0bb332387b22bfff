package unnamed;

/**
 * The product the app runs as, when one app hosts several.
 */
public class ProductConfig {
    public static String productId;

    public static void setProductId(String id) {
        productId = id;
    }
}
