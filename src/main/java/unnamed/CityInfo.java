package unnamed;

/**
 * The driver's city and current order, and whether they can be used (logged in, location
 * allowed).
 */
public interface CityInfo {
    boolean isAvailable();

    String getCityCode();

    String getAdCode();

    String getOrderId();

    int getOrderState();
}
