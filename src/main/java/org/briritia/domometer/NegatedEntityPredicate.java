/*
 * Singleton test whose a() casts its argument to Item and returns true exactly for items that
 * EntityChecks.matches rejects.
 */
package org.briritia.domometer;

import com.a.a.a.g;

import org.briritia.domometer.core.EntityChecks;
import org.briritia.domometer.model.Item;

final class NegatedEntityPredicate implements g {

    private NegatedEntityPredicate() {
    }

    private static final NegatedEntityPredicate INSTANCE = new NegatedEntityPredicate();

    public static g getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean a(final Object object) {
        return !EntityChecks.matches((Item) object);
    }

}
