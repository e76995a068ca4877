/*
 * Singleton implementing g: a casts its argument to PrintJob and returns the boolean from
 * SendEmailActivity.access$100.
 */
package org.briritia.domometer;

import com.a.a.a.g;

import org.briritia.domometer.model.PrintJob;

final class SendEmailFilter implements g {

    public static g getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean a(final Object item) {
        return SendEmailActivity.access$100((PrintJob) item);
    }

    private SendEmailFilter() {
        // do nothing
    }

    private static final SendEmailFilter INSTANCE = new SendEmailFilter();

}
