/*
 * Singleton implementing e whose a casts its argument to PrintJob and returns
 * PaymentsDiagramActivity.access$500 of it.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.model.PrintJob;

final class PaymentsDiagramLabelMapper implements e {

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object data) {
        return PaymentsDiagramActivity.access$500((PrintJob) data);
    }

    private PaymentsDiagramLabelMapper() {
        // do nothing
    }

    private static final PaymentsDiagramLabelMapper INSTANCE = new PaymentsDiagramLabelMapper();

}
