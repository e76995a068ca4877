/*
 * Singleton implementing b: a casts both arguments to Double and returns
 * PaymentsGraphActivity.access$000 of the pair.
 */
package org.briritia.domometer;

import com.a.a.a.b;

final class PaymentsGraphSumFunction implements b {

    public static b getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object avg, final Object val) {
        return PaymentsGraphActivity.access$000((Double) avg, (Double) val);
    }

    private PaymentsGraphSumFunction() {
        // do nothing
    }

    private static final PaymentsGraphSumFunction INSTANCE = new PaymentsGraphSumFunction();

}
