package unnamed;

/**
 * Single or group conversation, as the IM SDK numbers them.
 */
public enum ConvType {
    CONV_TYPE_UNKNOW(0),
    CONV_TYPE_SINGLE(1),
    CONV_TYPE_GROUP(2);

    private final int value;

    ConvType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** An unknown value gives the first constant. */
    public static ConvType fromValue(int value) {
        for (ConvType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
