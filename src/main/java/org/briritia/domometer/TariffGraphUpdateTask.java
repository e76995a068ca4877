package org.briritia.domometer;

/**
 * Runnable that holds one TariffGraphActivity and calls its refreshGraph each time it runs,
 * letting graph redraws be queued as tasks.
 */
final class TariffGraphUpdateTask implements Runnable {

    private final TariffGraphActivity activity;

    private TariffGraphUpdateTask(final TariffGraphActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(final TariffGraphActivity activity) {
        return new TariffGraphUpdateTask(activity);
    }

    @Override
    public final void run() {
        activity.refreshGraph();
    }

}
