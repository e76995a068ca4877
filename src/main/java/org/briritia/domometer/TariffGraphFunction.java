/*
 * Singleton whose a() casts its argument to TariffRecord and returns
 * TariffGraphActivity.access$000 of it; a non-TariffRecord argument throws ClassCastException.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.model.TariffRecord;

final class TariffGraphFunction implements e {

    private TariffGraphFunction() {
    }

    private static final TariffGraphFunction INSTANCE = new TariffGraphFunction();

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object object) {
        return TariffGraphActivity.access$000((TariffRecord) object);
    }

}
