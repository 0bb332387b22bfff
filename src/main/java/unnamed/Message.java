package unnamed;

/**
 * A protocol message; its type's default instance holds every field at its default.
 */
public interface Message {
    Message getDefaultInstanceForType();
}
