/*
 * Growable list of primitive doubles, stored in the elements array with size counting the live
 * slots; slots past size are spare capacity. The boxed List methods (add, get, set, remove by
 * index) unbox or box and call the primitive methods insertDouble, getDouble, setDouble and
 * removeAt, which check bounds through checkIndex. Mutating methods call ensureMutable first, and
 * structural changes increase modCount. Equality and hashing use doubleToLongBits bit patterns, so
 * NaN equals NaN while 0.0 and -0.0 differ.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * 实现一个 {@code double} 长度自适应的列表集合
 * <p>
 * 此版本实现为连续内存的数组列表。
 *
 */
public final class DoubleArrayList extends AbstractMutableList implements CollectionUtil.DoubleList, PrimitiveCollection, RandomAccess {

    /**
     * 内部存储数组
     */
    public double[] elements;

    /**
     * 实际大小
     */
    public int size;

    static {
        new DoubleArrayList(new double[0], 0).makeImmutable();
    }

    /**
     * 默认构造
     */
    public DoubleArrayList() {
        // Starts with capacity 10 and no live elements.
        this(new double[10], 0);
    }

    /**
     * Stores the given array as is; size must not exceed elements.length, and entries at or beyond
     * size are ignored.
     */
    public DoubleArrayList(double[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final void add(int index, Object element) {
        // A non-Double element throws ClassCastException, and null fails when it is unboxed.
        addAt(index, (Double) element);
    }

    public final void addAt(int index, Double element) {
        insertDouble(index, element);
    }

    public final void insertDouble(int i, double element) {
        ensureMutable();

        // Index equal to size is allowed and appends.
        if (i < 0 || i > size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(i));
        }

        if (size < elements.length) {
            // Array has space to add an item without reallocation
            System.arraycopy(elements, i, elements, i + 1, size - i);
        } else {
            // Otherwise we must reallocate the array to fit the new element.
            int length = size * 3 / 2 + 1;
            // Grows by half plus one, e.g. size 10 gives 16 and an empty zero-length array gives
            // 1, so there is always room for the new element.
            double[] newElements = new double[length];

            // Copy all elements up to the index position that is being replaced.
            System.arraycopy(elements, 0, newElements, 0, i);

            // Copy all elements after the index position to the new array. The elements array and
            // newElements array align at index i. Therefore we can start the System.arraycopy at
            // index i + 1.
            System.arraycopy(elements, i, newElements, i + 1, size - i);

            elements = newElements;
        }

        elements[i] = element;
        size++;
        modCount++;
    }

    /**
     * 提供健全性检查，以确保我们不会越界访问数组。
     */
    public final void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    /**
     * 超出范围异常信息
     */
    public final String outOfBoundsMessage(int index) {
        return "Index:" + index + ", Size:" + size;
    }

    @Override
    public final CollectionUtil.DoubleList copyWithCapacity(int capacity) {
        // A capacity below size would cut off live elements.
        if (capacity < size) {
            throw new IllegalArgumentException();
        }

        return new DoubleArrayList(Arrays.copyOf(elements, capacity), size);
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureMutable();

        CollectionUtil.checkNotNull(collection);

        if (!(collection instanceof DoubleArrayList)) {
            // Other collections use the superclass path for adding elements one at a time.
            return super.addAll(collection);
        }

        DoubleArrayList list = (DoubleArrayList) collection;
        if (list.size == 0) {
            return false;
        }

        int overflow = Integer.MAX_VALUE - size;
        // Integer.MAX_VALUE - size is the room left; e.g. size MAX-5 plus 6 more throws.
        if (overflow < list.size) {
            // We can't actually represent a list this large.
            throw new OutOfMemoryError();
        }

        int newSize = size + list.size;
        if (newSize > elements.length) {
            // Grows to exactly newSize, with no extra headroom, unlike insertDouble.
            elements = Arrays.copyOf(elements, newSize);
        }

        // Copies only the other list's live elements and appends them after the current ones.
        System.arraycopy(list.elements, 0, elements, size, list.size);
        size = newSize;
        modCount++;
        return true;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DoubleArrayList)) {
            return super.equals(o);
        }
        DoubleArrayList other = (DoubleArrayList) o;
        if (size != other.size) {
            return false;
        }

        final double[] arr = other.elements;
        for (int i = 0; i < size; i++) {
            // Bit comparison makes this agree with hashCode below.
            if (Double.doubleToLongBits(elements[i]) != Double.doubleToLongBits(arr[i])) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final Object get(int index) {
        return getBoxed(index);
    }

    @Override
    public final int hashCode() {
        int result = 1;
        for (int i = 0; i < size; i++) {
            long bits = Double.doubleToLongBits(elements[i]);
            // Same 31-multiplier fold as List.hashCode, applied to the hashed bit pattern of each
            // element.
            result = (31 * result) + CollectionUtil.hashLong(bits);
        }
        return result;
    }

    public final double getDouble(int index) {
        checkIndex(index);
        return elements[index];
    }

    public final Double getBoxed(int index) {
        return getDouble(index);
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }

    public final Double removeAt(int index) {
        ensureMutable();
        checkIndex(index);
        double value = elements[index];
        // Removing the last element needs no shift.
        if (index < size - 1) {
            System.arraycopy(elements, index + 1, elements, index, size - index - 1);
        }
        size--;
        modCount++;

        return value;
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        if (toIndex < fromIndex) {
            throw new IndexOutOfBoundsException("toIndex < fromIndex");
        }
        // Moves the tail down over the removed span, e.g. size 5 with range [1,3) copies elements
        // 3 and 4 into slots 1 and 2, leaving size 3.
        System.arraycopy(elements, toIndex, elements, fromIndex, size - toIndex);
        size -= (toIndex - fromIndex);
        modCount++;
    }

    @Override
    public final boolean remove(Object obj) {
        ensureMutable();
        for (int i = 0; i < size; i++) {
            // The double is boxed, so only a Double with the same bits matches, while an Integer
            // never does; only the first match is removed.
            if (obj.equals(elements[i])) {
                System.arraycopy(elements, i + 1, elements, i, size - i - 1);
                size--;
                modCount++;
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object set(int index, Object element) {
        return replace(index, (Double) element);
    }

    public final Double replace(int index, Double element) {
        return setDouble(index, element);
    }

    public final double setDouble(int index, double element) {
        ensureMutable();
        checkIndex(index);
        // Overwriting does not change modCount because the list's structure stays the same.
        double previousValue = elements[index];
        elements[index] = element;
        return previousValue;
    }

    public final void addDouble(double element) {
        // Appending goes through insertDouble with index size, so it shares the growth rule.
        insertDouble(size, element);
    }
}
