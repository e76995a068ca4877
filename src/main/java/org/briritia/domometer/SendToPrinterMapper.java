/*
 * Singleton whose a() casts the argument to Item and returns whatever
 * SendToPrinterActivity.access$200 yields for it, one result per item.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.model.Item;

final class SendToPrinterMapper implements e {

    private SendToPrinterMapper() {
    }

    private static final SendToPrinterMapper INSTANCE = new SendToPrinterMapper();

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object object) {
        return SendToPrinterActivity.access$200((Item) object);
    }

}
