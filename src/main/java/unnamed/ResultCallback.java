package unnamed;

/**
 * Result of a group operation: the group conversation when one is created, else null.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onError(ConvServiceError error);
}
