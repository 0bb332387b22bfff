package unnamed;

/**
 * The HTTP versions a response line can name.
 */
public enum Protocol {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1");

    public final String name;

    Protocol(String name) {
        this.name = name;
    }

    /** Null for a version that is not one of these. */
    public static Protocol parse(String version) {
        for (Protocol protocol : values()) {
            if (protocol.name.equalsIgnoreCase(version)) {
                return protocol;
            }
        }
        return null;
    }
}
