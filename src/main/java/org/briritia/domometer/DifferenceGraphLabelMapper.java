/*
 * Shared stateless instance implementing e: a casts its argument to PrintJob and returns
 * DifferenceGraphActivity.access$200 of it, so an argument of the wrong type fails with
 * ClassCastException.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.model.PrintJob;

final class DifferenceGraphLabelMapper implements e {

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object item) {
        return DifferenceGraphActivity.access$200((PrintJob) item);
    }

    private DifferenceGraphLabelMapper() {
        // do nothing
    }

    private static final DifferenceGraphLabelMapper INSTANCE = new DifferenceGraphLabelMapper();

}
