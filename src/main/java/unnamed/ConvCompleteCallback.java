package unnamed;

/**
 * Result of an IM operation that returns nothing.
 */
public interface ConvCompleteCallback {
    void onSuccess();

    void onError(ConvServiceError error);
}
