/*
 * Singleton implementing g: a casts its argument to PrintJob and returns the boolean given by
 * PaymentsDiagramActivity.access$200.
 */
package org.briritia.domometer;

import com.a.a.a.g;

import org.briritia.domometer.model.PrintJob;

final class PaymentsDiagramFilter implements g {

    public static g getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean a(final Object data) {
        return PaymentsDiagramActivity.access$200((PrintJob) data);
    }

    private PaymentsDiagramFilter() {
        // do nothing
    }

    private static final PaymentsDiagramFilter INSTANCE = new PaymentsDiagramFilter();

}
