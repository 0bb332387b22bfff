/*
 * Bounded FIFO over a LinkedList that drops its oldest element when full and hands that element
 * back to the caller.
 */
package unnamed;

import java.util.LinkedList;
import java.util.Queue;

public class FixedSizeQueue<T> {
    public Queue<T> queue;
    public int capacity = 1;
    public FixedSizeQueue(int capacity){
        this.capacity = capacity;
        this.queue = new LinkedList<>();
    }
    public Object[] toArray(){
        return this.queue.toArray();
    }
    public T addAndEvict(T t) {
        T evictedItem = null;
        // Checks equality, not >=, so capacity 0 never evicts.
        if (this.queue.size() == this.capacity) {
            evictedItem = this.queue.poll();
        }
        this.queue.add(t);
        return evictedItem;
    }
}
