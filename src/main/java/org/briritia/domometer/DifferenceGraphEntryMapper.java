/*
 * Stateless shared singleton implementing e: a casts its one argument to PrintJob and returns
 * DifferenceGraphActivity.access$000 of it, so a non-PrintJob argument throws ClassCastException.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.model.PrintJob;

final class DifferenceGraphEntryMapper implements e {

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object item) {
        return DifferenceGraphActivity.access$000((PrintJob) item);
    }

    private DifferenceGraphEntryMapper() {
        // do nothing
    }

    private static final DifferenceGraphEntryMapper INSTANCE = new DifferenceGraphEntryMapper();

}
