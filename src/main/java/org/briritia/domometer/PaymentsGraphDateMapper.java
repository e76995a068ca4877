/*
 * Singleton implementing e: a casts its argument to PaymentRecord and returns
 * PaymentsGraphActivity.access$200 of it.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.model.PaymentRecord;

final class PaymentsGraphDateMapper implements e {

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object item) {
        return PaymentsGraphActivity.access$200((PaymentRecord) item);
    }

    private PaymentsGraphDateMapper() {
        // do nothing
    }

    private static final PaymentsGraphDateMapper INSTANCE = new PaymentsGraphDateMapper();

}
