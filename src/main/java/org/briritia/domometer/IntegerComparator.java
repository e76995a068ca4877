/*
 * Comparator over Integer arguments that delegates to CompareUtils.compare; non-Integer arguments
 * fail the cast with ClassCastException, and the stateless INSTANCE is shared.
 */
package org.briritia.domometer;

import java.util.Comparator;

import org.briritia.domometer.core.CompareUtils;

final class IntegerComparator implements Comparator {

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public final int compare(final Object lhs, final Object rhs) {
        return CompareUtils.compare((Integer) lhs, (Integer) rhs);
    }

    private IntegerComparator() {
        // do nothing
    }

    private static final IntegerComparator INSTANCE = new IntegerComparator();

}
