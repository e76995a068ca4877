/*
 * Singleton AsyncTaskRunner.ValueProvider whose get() returns the result of the static
 * SendEmailActivity.access$400, which needs no activity instance.
 */
package org.briritia.domometer;

import org.briritia.domometer.core.AsyncTaskRunner;

final class SendEmailSupplier implements AsyncTaskRunner.ValueProvider {

    private SendEmailSupplier() {
    }

    private static final SendEmailSupplier INSTANCE = new SendEmailSupplier();

    public static AsyncTaskRunner.ValueProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return SendEmailActivity.access$400();
    }

}
