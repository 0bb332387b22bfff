/*
 * Pairs a value with a priority and uses Priority.DEFAULT when given null.
 */
package unnamed;

public class PriorityValue<E> {

    public final Priority priority;
    public final E value;

    public PriorityValue(Priority priority, E value) {
        this.priority = null == priority ? Priority.DEFAULT : priority;
        this.value = value;
    }
}
