/*
 * Keeps one process-wide key-value store that screens use to pass objects to each other, created
 * lazily with double-checked locking on a volatile field. Each put, get and clear locks the map,
 * so calls from several threads do not interleave.
 */
package com.bralezo.scrumdaydutchland.common.cache;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("PMD.UnusedLocalVariable")
public class DataBundle {
    private static volatile DataBundle instance;
    private final Map<Object, Object> map = new HashMap<>();

    private DataBundle() {

    }

    public static DataBundle getInstance() {
        if (instance == null) {
            synchronized (Map.class) {
                if (instance == null) {
                    instance = new DataBundle();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public Object put(String key, Object object) {
        synchronized (map) {
            return map.put(key, object);
        }
    }

    @SuppressWarnings("unchecked")
    public Object get(String key) {
        synchronized (map) {

            // Returns null both for a missing key and for a key stored with a null value.
            if (map.containsKey(key)) {

                return map.get(key);
            }
            return null;
        }
    }

    public void clear() {
        synchronized (map) {
            map.clear();
        }
    }

}
