/*
 * A group member's silence status, each kept with its int code 0 to 2.
 */
package unnamed;

/**
 * A group member's silence status.
 */
public enum GroupSilenceStatus {
    GROUP_SILENCE_STATUS_NORMAL(0),
    GROUP_SILENCE_STATUS_IN_WHITELIST(1),
    GROUP_SILENCE_STATUS_IN_BLACKLIST(2);

    private final int value;

    GroupSilenceStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** An unknown value gives the first constant. */
    public static GroupSilenceStatus fromValue(int value) {
        for (GroupSilenceStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        // For example, fromValue(7) gives GROUP_SILENCE_STATUS_NORMAL, so callers cannot tell an
        // unknown code from 0.
        return values()[0];
    }
}
