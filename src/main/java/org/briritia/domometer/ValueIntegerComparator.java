/*
 * Comparator for Integer arguments that delegates to CompareUtils.compare; other argument types
 * fail with ClassCastException, and one stateless INSTANCE is shared by all users.
 */
package org.briritia.domometer;

import java.util.Comparator;

import org.briritia.domometer.core.CompareUtils;

final class ValueIntegerComparator implements Comparator {

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public final int compare(final Object lhs, final Object rhs) {
        return CompareUtils.compare((Integer) lhs, (Integer) rhs);
    }

    private ValueIntegerComparator() {
        // do nothing
    }

    private static final ValueIntegerComparator INSTANCE = new ValueIntegerComparator();

}
