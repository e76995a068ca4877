/*
 * Singleton implementing f: a passes its int index straight to the static
 * PaymentsGraphActivity.access$500 and returns the result.
 */
package org.briritia.domometer;

import com.a.a.a.f;

final class PaymentsGraphLabelSupplier implements f {

    public static f getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final int currentIndex) {
        return PaymentsGraphActivity.access$500(currentIndex);
    }

    private PaymentsGraphLabelSupplier() {
        // do nothing
    }

    private static final PaymentsGraphLabelSupplier INSTANCE = new PaymentsGraphLabelSupplier();

}
