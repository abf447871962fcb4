package com.quamera.nofsdk.card;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache of the loaded keys (KEK, DEK1, DEK2 and their backups) by name.
 */
public class KeyValueStore {
    /** Guards loading keys into the cache and reading card data with them. */
    public static final Object lock = new Object();
    /** The monitor callers pass when they have none of their own. */
    public static final Object DEFAULT_VALUE = lock;

    public static final Cache cache = new Cache();

    public static class Cache {
        private final Map<String, DekWrapper> entries = new HashMap<>();

        public synchronized void put(String name, DekWrapper value) {
            entries.put(name, value);
        }

        public synchronized void invalidate(String name) {
            entries.remove(name);
        }

        synchronized DekWrapper get(String name) {
            return entries.get(name);
        }
    }

    public static DekWrapper get(String name) {
        return cache.get(name);
    }

    /** The hex value of a cached key, or null when it is not loaded. */
    public static String getValue(String name) {
        DekWrapper wrapper = cache.get(name);
        return wrapper == null ? null : wrapper.value;
    }
}
