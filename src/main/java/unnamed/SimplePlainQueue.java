package unnamed;

/**
 * A queue whose poll does not throw; it returns null when the queue is empty.
 */
public interface SimplePlainQueue<T> {
    boolean offer(T value);

    T poll();

    boolean isEmpty();

    void clear();
}
