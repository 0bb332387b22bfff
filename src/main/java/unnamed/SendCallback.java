package unnamed;

/**
 * Result of sending a message: the message as sent.
 */
public interface SendCallback {
    void onSuccess(PointItem2 message);

    void onError(ConvServiceError error);
}
