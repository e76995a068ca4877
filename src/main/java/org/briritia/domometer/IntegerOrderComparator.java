/*
 * Shared stateless Comparator instance that casts both arguments to Integer and delegates their
 * ordering to IntegerUtils.compare; any other argument type throws ClassCastException.
 */
package org.briritia.domometer;

import org.briritia.domometer.core.IntegerUtils;

import java.util.Comparator;

final class IntegerOrderComparator implements Comparator {

    private IntegerOrderComparator() {
    }

    private static final IntegerOrderComparator INSTANCE = new IntegerOrderComparator();

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public final int compare(final Object object, final Object object2) {
        return IntegerUtils.compare((Integer) object, (Integer) object2);
    }

}
