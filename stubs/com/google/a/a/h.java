// Stand-in for the renamed Guava null-or-empty check: hands on to Guava's Strings.
package com.google.a.a;

import com.google.common.base.Strings;

public final class h {
    public static boolean a(String string) {
        return Strings.isNullOrEmpty(string);
    }
}
