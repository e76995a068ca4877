/*
 * Singleton implementing d: a casts its argument to MonthFragment and hands it to
 * MonthActivity.access$100, returning nothing.
 */
package org.briritia.domometer;

import com.a.a.a.d;

import org.briritia.domometer.fragments.MonthFragment;

final class MonthActivityFragmentAction implements d {

    public static d getInstance() {
        return INSTANCE;
    }

    @Override
    public final void a(final Object item) {
        MonthActivity.access$100((MonthFragment) item);
    }

    private MonthActivityFragmentAction() {
        // do nothing
    }

    private static final MonthActivityFragmentAction INSTANCE = new MonthActivityFragmentAction();

}
