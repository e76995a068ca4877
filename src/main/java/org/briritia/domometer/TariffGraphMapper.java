/*
 * Singleton whose a() casts the argument to TariffRecord and returns whatever
 * TariffGraphActivity.access$300 produces for that record.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.model.TariffRecord;

final class TariffGraphMapper implements e {

    private TariffGraphMapper() {

    }

    private static final TariffGraphMapper INSTANCE = new TariffGraphMapper();

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object object) {
        return TariffGraphActivity.access$300((TariffRecord) object);
    }

}
