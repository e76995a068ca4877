/*
 * Singleton implementing g whose a casts its argument to Item and returns the boolean from
 * DifferenceGraphSettingsActivity.access$000; it holds no state, so the one INSTANCE can be
 * shared.
 */
package org.briritia.domometer;

import com.a.a.a.g;

import org.briritia.domometer.model.Item;

final class DifferenceGraphSettingsFilter implements g {

    public static g getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean a(final Object item) {
        return DifferenceGraphSettingsActivity.access$000((Item) item);
    }

    private DifferenceGraphSettingsFilter() {
        // do nothing
    }

    private static final DifferenceGraphSettingsFilter INSTANCE = new DifferenceGraphSettingsFilter();

}
