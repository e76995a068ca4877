/*
 * Singleton whose a() casts its argument to Item and returns what SendEmailActivity.access$200
 * produces for that item.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.model.Item;

final class SendEmailFunction implements e {

    private SendEmailFunction() {
    }

    private static final SendEmailFunction INSTANCE = new SendEmailFunction();

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object object) {
        return SendEmailActivity.access$200((Item) object);
    }

}
