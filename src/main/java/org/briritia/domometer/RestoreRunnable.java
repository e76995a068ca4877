/*
 * AsyncTaskRunner.VoidAction whose run calls the static RestoreActivity.access$200() with no
 * arguments; one stateless INSTANCE is shared.
 */
package org.briritia.domometer;

import org.briritia.domometer.core.AsyncTaskRunner;

final class RestoreRunnable implements AsyncTaskRunner.VoidAction {

    public static AsyncTaskRunner.VoidAction getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() {
        RestoreActivity.access$200();
    }

    private RestoreRunnable() {
        // do nothing
    }

    private static final RestoreRunnable INSTANCE = new RestoreRunnable();

}
