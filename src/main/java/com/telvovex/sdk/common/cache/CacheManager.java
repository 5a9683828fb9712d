/*
 * Keeps the last list stored per key in one shared map; both methods lock the instance.
 */
package com.telvovex.sdk.common.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps, by key, the last list a loader stored, so a screen can show it before the next load.
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();
    private final Map<String, List<?>> lists = new HashMap<>();

    public static CacheManager getInstance() {
        return instance;
    }

    public synchronized void put(String key, List<?> list) {
        // Stored as a copy, so later edits to the caller's list stay out; a second put under a key
        // replaces the first.
        lists.put(key, new ArrayList<>(list));
    }

    /** A copy of the stored list, or fallback when none of that type is stored. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> get(String key, Class<T> type, List<T> fallback) {
        List<?> list = lists.get(key);
        if (list == null) {
            return fallback;
        }
        // Every element must be a T, else fallback; an empty stored list passes for any type.
        for (Object o : list) {
            if (!type.isInstance(o)) {
                return fallback;
            }
        }
        return new ArrayList<>((List<T>) list);
    }
}
