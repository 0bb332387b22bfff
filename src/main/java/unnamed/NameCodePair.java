/*
 * Mutable holder pairing a display name with an integer code.
 */
package unnamed;

public class NameCodePair {
    public String name;
    public int code;

    public NameCodePair(String name, int code) {
        this.name = name;
        this.code = code;
    }
}
