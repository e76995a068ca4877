/*
 * Singleton AsyncTaskRunner.ValueProvider whose get() returns the result of the static
 * TariffGraphSettingsActivity.access$000, so it needs no activity instance to supply its value.
 */
package org.briritia.domometer;

import org.briritia.domometer.core.AsyncTaskRunner;

final class TariffGraphSettingsSupplier implements AsyncTaskRunner.ValueProvider {

    private TariffGraphSettingsSupplier() {
    }

    private static final TariffGraphSettingsSupplier INSTANCE = new TariffGraphSettingsSupplier();

    public static AsyncTaskRunner.ValueProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return TariffGraphSettingsActivity.access$000();
    }

}
