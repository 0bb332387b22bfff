/*
 * Six-constant enum; the shown code gives the constants no behaviour.
 */
package unnamed;

public enum ProcessingMode {
    PASS_THROUGH,
    FULL,
    SPECIAL,
    UNBOUNDED_IN,
    ERROR,
    NONE
}
