// Stand-in for the renamed Guava immutable map factory: hands on to Guava's ImmutableMap.
package com.google.a.b;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public final class i {
    public static <K, V> ImmutableMap<K, V> a() {
        return ImmutableMap.of();
    }

    public static <K, V> ImmutableMap<K, V> a(Map<? extends K, ? extends V> map) {
        return ImmutableMap.copyOf(map);
    }
}
