package unnamed;

import java.util.AbstractList;

/**
 * A list that can be frozen: after makeImmutable, every change throws
 * UnsupportedOperationException.
 */
public abstract class AbstractMutableList extends AbstractList<Object> {
    public boolean isMutable = true;

    public final void ensureMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final void makeImmutable() {
        isMutable = false;
    }
}
