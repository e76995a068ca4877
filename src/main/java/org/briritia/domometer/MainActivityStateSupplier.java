/*
 * AsyncTaskRunner.ValueProvider that returns MainActivity.access$200() on each get call; the
 * single stateless INSTANCE serves every caller.
 */
package org.briritia.domometer;

import org.briritia.domometer.core.AsyncTaskRunner;

final class MainActivityStateSupplier implements AsyncTaskRunner.ValueProvider {

    public static AsyncTaskRunner.ValueProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return MainActivity.access$200();
    }

    private MainActivityStateSupplier() {
        // do nothing
    }

    private static final MainActivityStateSupplier INSTANCE = new MainActivityStateSupplier();

}
