/*
 * Singleton whose a() builds and returns a fresh, empty ArrayList each time it is called, never
 * reusing one.
 */
package org.briritia.domometer;

import com.a.a.a.h;

import java.util.ArrayList;

final class ListSupplier implements h {

    private ListSupplier() {
    }

    private static final ListSupplier INSTANCE = new ListSupplier();

    public static h getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object a() {
        return new ArrayList<>();
    }

}
