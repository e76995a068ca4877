/*
 * AsyncTaskRunner.ValueProvider whose get returns PaymentsGraphSettingsActivity.access$000(); it
 * has no fields, so one INSTANCE serves all callers.
 */
package org.briritia.domometer;

import org.briritia.domometer.core.AsyncTaskRunner;

final class PaymentsGraphSettingsSupplier implements AsyncTaskRunner.ValueProvider {

    public static AsyncTaskRunner.ValueProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return PaymentsGraphSettingsActivity.access$000();
    }

    private PaymentsGraphSettingsSupplier() {
        // do nothing
    }

    private static final PaymentsGraphSettingsSupplier INSTANCE = new PaymentsGraphSettingsSupplier();

}
