/*
 * AsyncTaskRunner.VoidAction whose run calls the static MainActivity.access$100() with no
 * arguments; since it holds nothing, one shared INSTANCE is used.
 */
package org.briritia.domometer;

import org.briritia.domometer.core.AsyncTaskRunner;

final class MainActivityActionRunnable implements AsyncTaskRunner.VoidAction {

    public static AsyncTaskRunner.VoidAction getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() {
        MainActivity.access$100();
    }

    private MainActivityActionRunnable() {
        // do nothing
    }

    private static final MainActivityActionRunnable INSTANCE = new MainActivityActionRunnable();

}
