/*
 * Singleton implementing e: a casts its argument to PaymentRecord and returns
 * PaymentsGraphActivity.access$400 of it.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.model.PaymentRecord;

final class PaymentsGraphValueMapper implements e {

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object item) {
        return PaymentsGraphActivity.access$400((PaymentRecord) item);
    }

    private PaymentsGraphValueMapper() {
        // do nothing
    }

    private static final PaymentsGraphValueMapper INSTANCE = new PaymentsGraphValueMapper();

}
