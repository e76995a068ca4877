/*
 * Runnable tied to one DifferenceGraphActivity; each run calls updateDifferenceGraph, the same
 * call DifferenceGraphReloadRunnable makes.
 */
package org.briritia.domometer;

final class DifferenceGraphUpdateRunnable implements Runnable {

    public static Runnable create(final DifferenceGraphActivity activity) {
        return new DifferenceGraphUpdateRunnable(activity);
    }

    @Override
    public final void run() {
        activity.updateDifferenceGraph();
    }

    private DifferenceGraphUpdateRunnable(final DifferenceGraphActivity activity) {
        this.activity = activity;
    }

    private final DifferenceGraphActivity activity;

}
