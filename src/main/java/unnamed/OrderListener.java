package unnamed;

/**
 * Told of each order state the driving-safety SDK takes in.
 */
public interface OrderListener {
    void onOrder(com.sophon.securitydefence.bean.OrderInfo orderInfo, long timestamp);
}
