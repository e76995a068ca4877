package org.briritia.domometer;

/**
 * Runnable wrapping one TariffGraphActivity. Running it calls the activity's refreshGraph, so a
 * redraw can be scheduled as a plain Runnable.
 */
final class TariffGraphRefreshTask implements Runnable {

    private final TariffGraphActivity activity;

    private TariffGraphRefreshTask(final TariffGraphActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(final TariffGraphActivity activity) {
        return new TariffGraphRefreshTask(activity);
    }

    @Override
    public final void run() {
        activity.refreshGraph();
    }

}
