/*
 * Gives AsyncTaskRunner a value by returning DifferenceGraphSettingsActivity.access$100() on each
 * get; it holds no state, so every caller shares the same INSTANCE and the static call alone
 * decides the result.
 */
package org.briritia.domometer;

import org.briritia.domometer.core.AsyncTaskRunner;

final class DifferenceGraphSettingsSupplier implements AsyncTaskRunner.ValueProvider {

    public static AsyncTaskRunner.ValueProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return DifferenceGraphSettingsActivity.access$100();
    }

    private DifferenceGraphSettingsSupplier() {
        // do nothing
    }

    private static final DifferenceGraphSettingsSupplier INSTANCE = new DifferenceGraphSettingsSupplier();

}
