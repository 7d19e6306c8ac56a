/*
 * Keeps one shared map from key to a soft reference, so a stored object may be reclaimed under
 * memory pressure and a later read then returns null.
 */
package com.garrotec.lyjy.utils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands large objects between screens by key, held by soft references.
 */
public class SoftDataHolder {

    private static final SoftDataHolder INSTANCE = new SoftDataHolder();
    private final Map<String, SoftReference<Object>> data = new HashMap<>();

    public static SoftDataHolder getInstance() {
        return INSTANCE;
    }

    public Object getData(String key) {
        SoftReference<Object> ref = data.get(key);
        return ref == null ? null : ref.get();
    }

    public void setData(String key, Object value) {
        // Setting a key again replaces its previous reference.
        data.put(key, new SoftReference<>(value));
    }
}
