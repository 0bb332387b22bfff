package unnamed;

/**
 * Who recalled a message, as the IM SDK numbers it.
 */
public enum RecallType {
    RECALL_TYPE_UNKNOWN(0),
    RECALL_TYPE_SENDER(1),
    RECALL_TYPE_GROUP_OWNER(2);

    private final int value;

    RecallType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** An unknown value gives the first constant. */
    public static RecallType fromValue(int value) {
        for (RecallType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
