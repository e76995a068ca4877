/*
 * Singleton implementing e: a casts its argument to Item and returns SendEmailActivity.access$000
 * of it.
 */
package org.briritia.domometer;

import com.a.a.a.e;

import org.briritia.domometer.model.Item;

final class SendEmailMapper implements e {

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a(final Object item) {
        return SendEmailActivity.access$000((Item) item);
    }

    private SendEmailMapper() {
        // do nothing
    }

    private static final SendEmailMapper INSTANCE = new SendEmailMapper();

}
