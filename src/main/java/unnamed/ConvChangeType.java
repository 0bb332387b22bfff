package unnamed;

/**
 * Which field of a conversation the IM SDK reports as changed.
 */
public enum ConvChangeType {
    TYPE_DRAFT_CHANGED,
    TYPE_EXTENSION_CHANGED,
    TYPE_LAST_MESSAGE_CHANGED,
    TYPE_NOTIFICATION_CHANGED,
    TYPE_TOP_CHANGED,
    TYPE_UNREAD_COUNT_CHANGED,
    TYPE_BIZ_TYPE_CHANGED
}
