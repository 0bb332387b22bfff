/*
 * The two syntax values, chosen by bit 0 of RawMessageInfo's flags.
 */
package unnamed;

public enum ProtoSyntax {
    PROTO2, PROTO3
}
