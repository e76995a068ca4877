/*
 * Singleton whose a() returns a new, empty ArrayList on every call, so no two callers ever share
 * the same list.
 */
package org.briritia.domometer;

import com.a.a.a.h;

import java.util.ArrayList;

final class ArrayListSupplier implements h {

    private ArrayListSupplier() {
    }

    private static final ArrayListSupplier INSTANCE = new ArrayListSupplier();

    public static h getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a() {
        return new ArrayList<>();
    }

}
