/*
 * Singleton implementing d: a casts its argument to MonthFragment and hands it to
 * MonthActivity.access$200, differing from MonthActivityFragmentAction only in the accessor it
 * calls.
 */
package org.briritia.domometer;

import com.a.a.a.d;

import org.briritia.domometer.fragments.MonthFragment;

final class MonthActivityFragmentReload implements d {

    public static d getInstance() {
        return INSTANCE;
    }

    @Override
    public final void a(final Object item) {
        MonthActivity.access$200((MonthFragment) item);
    }

    private MonthActivityFragmentReload() {
        // do nothing
    }

    private static final MonthActivityFragmentReload INSTANCE = new MonthActivityFragmentReload();

}
