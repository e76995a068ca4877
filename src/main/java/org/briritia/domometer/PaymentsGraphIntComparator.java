/*
 * Comparator for Integer arguments that returns CompareUtils.compare of the two; an argument of
 * any other type fails the cast, and one stateless INSTANCE is shared.
 */
package org.briritia.domometer;

import java.util.Comparator;

import org.briritia.domometer.core.CompareUtils;

final class PaymentsGraphIntComparator implements Comparator {

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public final int compare(final Object lhs, final Object rhs) {
        return CompareUtils.compare((Integer) lhs, (Integer) rhs);
    }

    private PaymentsGraphIntComparator() {
        // do nothing
    }

    private static final PaymentsGraphIntComparator INSTANCE = new PaymentsGraphIntComparator();

}
