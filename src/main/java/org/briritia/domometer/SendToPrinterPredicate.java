/*
 * Singleton test whose a() casts its argument to PrintJob and returns the boolean that
 * SendToPrinterActivity.access$100 gives for that job.
 */
package org.briritia.domometer;

import com.a.a.a.g;

import org.briritia.domometer.model.PrintJob;

final class SendToPrinterPredicate implements g {

    private SendToPrinterPredicate() {
    }

    private static final SendToPrinterPredicate INSTANCE = new SendToPrinterPredicate();

    public static g getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean a(final Object object) {
        return SendToPrinterActivity.access$100((PrintJob) object);
    }

}
