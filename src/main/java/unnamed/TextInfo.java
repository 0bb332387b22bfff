/*
 * Plain holder pairing a label string with its value string.
 */
package unnamed;

public class TextInfo {
    
    public String label;
    public String value;
}
