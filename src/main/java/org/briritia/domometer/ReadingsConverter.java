/*
 * Singleton implementing e: a casts its argument to ReadingSummary and returns
 * EntityChecks.convert of it.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.core.EntityChecks;
import org.briritia.domometer.model.ReadingSummary;

final class ReadingsConverter implements e {

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object item) {
        return EntityChecks.convert((ReadingSummary) item);
    }

    private ReadingsConverter() {
        // do nothing
    }

    private static final ReadingsConverter INSTANCE = new ReadingsConverter();

}
