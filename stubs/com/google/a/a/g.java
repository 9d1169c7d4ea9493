// Stand-in for the renamed Guava argument check: hands on to Guava's Preconditions.
package com.google.a.a;

import com.google.common.base.Preconditions;

public final class g {
    public static void a(boolean expression) {
        Preconditions.checkArgument(expression);
    }
}
