/*
 * Its toString gives "null" when value is unset, through String.valueOf.
 */
package unnamed;

import java.io.Serializable;

/**
 * 包装单个值的可序列化容器
 */
public final class ValueHolder<T> implements Serializable {

    public T value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
