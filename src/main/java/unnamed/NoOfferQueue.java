package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Abstract queue base backed by an AtomicInteger whose offer() is not supported.
 *
 * @param <T> the value type
 */
public abstract class NoOfferQueue<T> extends AtomicInteger implements SimpleQueue<T> {

    /**
     * Needed because AtomicInteger is Serializable.
     */
    private static final long serialVersionUID = -1001730202384742097L;

    /**
     * Final so subclasses can't enable offer; every call throws.
     */
    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }


}
