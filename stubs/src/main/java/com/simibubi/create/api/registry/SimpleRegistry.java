// Stand-in for Create's SimpleRegistry: a plain map from a key (a block) to a registered value.
package com.simibubi.create.api.registry;

import java.util.HashMap;
import java.util.Map;

public class SimpleRegistry<K, V> {
    private final Map<K, V> entries = new HashMap<>();

    public static <K, V> SimpleRegistry<K, V> create() {
        return new SimpleRegistry<>();
    }

    public synchronized void register(K key, V value) {
        entries.put(key, value);
    }

    /**
     * Finds registered keys only; Create also asks providers.
     */
    public synchronized V get(K key) {
        return entries.get(key);
    }
}
