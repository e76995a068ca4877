/*
 * Comparator for Integer arguments: compare returns CompareUtils.compare of the two cast values,
 * so other types throw ClassCastException; a single stateless INSTANCE is shared.
 */
package org.briritia.domometer;

import java.util.Comparator;

import org.briritia.domometer.core.CompareUtils;

final class PaymentsGraphOrderComparator implements Comparator {

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public final int compare(final Object lhs, final Object rhs) {
        return CompareUtils.compare((Integer) lhs, (Integer) rhs);
    }

    private PaymentsGraphOrderComparator() {
        // do nothing
    }

    private static final PaymentsGraphOrderComparator INSTANCE = new PaymentsGraphOrderComparator();

}
