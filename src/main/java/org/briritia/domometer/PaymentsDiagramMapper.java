/*
 * Singleton implementing e whose a casts its argument to PrintJob and returns
 * PaymentsDiagramActivity.access$300 of it.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.model.PrintJob;

final class PaymentsDiagramMapper implements e {

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object data) {
        return PaymentsDiagramActivity.access$300((PrintJob) data);
    }

    private PaymentsDiagramMapper() {
        // do nothing
    }

    private static final PaymentsDiagramMapper INSTANCE = new PaymentsDiagramMapper();

}
