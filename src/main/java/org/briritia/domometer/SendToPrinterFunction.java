/*
 * Singleton whose a() casts its argument to Item and returns SendToPrinterActivity.access$000 of
 * it; a non-Item argument throws ClassCastException.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.model.Item;

final class SendToPrinterFunction implements e {

    private SendToPrinterFunction() {
    }

    private static final SendToPrinterFunction INSTANCE = new SendToPrinterFunction();

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object object) {
        return SendToPrinterActivity.access$000((Item) object);
    }

}
