/*
 * Runnable bound to one DifferenceGraphActivity that calls its updateDifferenceGraph on each run;
 * create is the only way to build one, because the constructor is private.
 */
package org.briritia.domometer;

final class DifferenceGraphReloadRunnable implements Runnable {

    public static Runnable create(final DifferenceGraphActivity activity) {
        return new DifferenceGraphReloadRunnable(activity);
    }

    @Override
    public final void run() {
        activity.updateDifferenceGraph();
    }

    private DifferenceGraphReloadRunnable(final DifferenceGraphActivity activity) {
        this.activity = activity;
    }

    private final DifferenceGraphActivity activity;

}
