/*
 * AsyncTaskRunner.ValueProvider whose get returns ExportReadingsActivity.access$200(); it has no
 * fields, so the single INSTANCE is shared by all callers.
 */
package org.briritia.domometer;

import org.briritia.domometer.core.AsyncTaskRunner;

final class ExportReadingsSettingsSupplier implements AsyncTaskRunner.ValueProvider {

    public static AsyncTaskRunner.ValueProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return ExportReadingsActivity.access$200();
    }

    private ExportReadingsSettingsSupplier() {
        // do nothing
    }

    private static final ExportReadingsSettingsSupplier INSTANCE = new ExportReadingsSettingsSupplier();

}
