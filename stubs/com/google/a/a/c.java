// Stand-in for the renamed Guava to-string helper: hands each call on to Guava's MoreObjects.
package com.google.a.a;

import com.google.common.base.MoreObjects;

public final class c {
    private final MoreObjects.ToStringHelper helper;

    private c(MoreObjects.ToStringHelper helper) {
        this.helper = helper;
    }

    public static c a(Object self) {
        return new c(MoreObjects.toStringHelper(self));
    }

    public c a(String name, Object value) {
        helper.add(name, value);
        return this;
    }

    @Override
    public String toString() {
        return helper.toString();
    }
}
