/*
 * Declares a named key-value store that lists all its entries and can put or remove string values.
 */
package unnamed;

import java.util.Map;

/**
 * 统一的本地存储接口
 */
public interface CacheStore {
    String getName();

    Map<String, ?> getAll();

    void put(String key, String value);

    void remove(String key);
}
