package unnamed;

/**
 * What the runtime needs to know of a message type: its syntax, its flags and its default
 * instance.
 */
public interface MessageSchemaInfo {
    ProtoSyntax getSyntax();

    boolean isSecondFlagSet();

    Message getMessage();
}
