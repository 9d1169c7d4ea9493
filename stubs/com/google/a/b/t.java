// Stand-in for the renamed Guava immutable set factory: hands on to Guava's ImmutableSet.
package com.google.a.b;

import com.google.common.collect.ImmutableSet;

import java.util.Collection;

public final class t {
    public static <E> ImmutableSet<E> a(Collection<? extends E> elements) {
        return ImmutableSet.copyOf(elements);
    }
}
