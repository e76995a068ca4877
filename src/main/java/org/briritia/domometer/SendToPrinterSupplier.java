/*
 * Singleton AsyncTaskRunner.ValueProvider whose get() returns the result of the static
 * SendToPrinterActivity.access$400, needing no activity instance or argument.
 */
package org.briritia.domometer;

import org.briritia.domometer.core.AsyncTaskRunner;

final class SendToPrinterSupplier implements AsyncTaskRunner.ValueProvider {

    private SendToPrinterSupplier() {
    }

    private static final SendToPrinterSupplier INSTANCE = new SendToPrinterSupplier();

    public static AsyncTaskRunner.ValueProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return SendToPrinterActivity.access$400();
    }

}
