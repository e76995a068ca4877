/*
 * AsyncTaskRunner.ValueProvider whose get returns ExportReadingsActivity.access$300() each time it
 * is called; it keeps no state of its own, so one shared INSTANCE serves all.
 */
package org.briritia.domometer;

import org.briritia.domometer.core.AsyncTaskRunner;

final class ExportReadingsSupplier implements AsyncTaskRunner.ValueProvider {

    public static AsyncTaskRunner.ValueProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return ExportReadingsActivity.access$300();
    }

    private ExportReadingsSupplier() {
        // do nothing
    }

    private static final ExportReadingsSupplier INSTANCE = new ExportReadingsSupplier();

}
