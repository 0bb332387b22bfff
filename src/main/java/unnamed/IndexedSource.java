package unnamed;

public interface IndexedSource<T> extends ValueSource<T> {

    /**
     * Returns an int whatever T is.
     */
    int valueAt(int index);
}
