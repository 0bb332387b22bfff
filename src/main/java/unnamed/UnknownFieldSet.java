package unnamed;

/**
 * Fields read that the message type does not know, printed under their field numbers.
 */
public final class UnknownFieldSet {
    public final int[] fieldNumbers;
    public final Object[] values;

    public UnknownFieldSet(int[] fieldNumbers, Object[] values) {
        this.fieldNumbers = fieldNumbers;
        this.values = values;
    }

    public void printTo(StringBuilder sb, int indent) {
        for (int i = 0; i < fieldNumbers.length; i++) {
            MessageTextFormatter.appendField(sb, indent, String.valueOf(fieldNumbers[i]), values[i]);
        }
    }
}
