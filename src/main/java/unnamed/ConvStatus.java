package unnamed;

/**
 * Conversation status, as the IM SDK numbers it.
 */
public enum ConvStatus {
    CONV_STATUS_UNKNOWN(0),
    CONV_STATUS_NORMAL(1);

    private final int value;

    ConvStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** An unknown value gives the first constant. */
    public static ConvStatus fromValue(int value) {
        for (ConvStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
