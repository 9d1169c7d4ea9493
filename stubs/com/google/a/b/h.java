// Stand-in for the renamed Guava immutable list factory: hands on to Guava's ImmutableList.
package com.google.a.b;

import com.google.common.collect.ImmutableList;

public final class h {
    public static <E> ImmutableList<E> a(E e1) {
        return ImmutableList.of(e1);
    }

    @SafeVarargs
    public static <E> ImmutableList<E> a(E e1, E e2, E e3, E e4, E e5, E e6, E e7, E e8, E e9, E e10,
                                         E e11, E e12, E... others) {
        return ImmutableList.of(e1, e2, e3, e4, e5, e6, e7, e8, e9, e10, e11, e12, others);
    }
}
