/*
 * Singleton implementing e whose a casts its argument to PrintJob and returns
 * PaymentsGraphActivity.access$100 of it.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.model.PrintJob;

final class PaymentsGraphMapper implements e {

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object data) {
        return PaymentsGraphActivity.access$100((PrintJob) data);
    }

    private PaymentsGraphMapper() {
        // do nothing
    }

    private static final PaymentsGraphMapper INSTANCE = new PaymentsGraphMapper();

}
