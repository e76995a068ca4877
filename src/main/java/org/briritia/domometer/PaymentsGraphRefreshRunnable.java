/*
 * Runnable tied to one PaymentsGraphActivity whose run calls updatePaymentsGraph; instances come
 * only from create.
 */
package org.briritia.domometer;

final class PaymentsGraphRefreshRunnable implements Runnable {

    public static Runnable create(final PaymentsGraphActivity activity) {
        return new PaymentsGraphRefreshRunnable(activity);
    }

    @Override
    public final void run() {
        activity.updatePaymentsGraph();
    }

    private PaymentsGraphRefreshRunnable(final PaymentsGraphActivity activity) {
        this.activity = activity;
    }

    private final PaymentsGraphActivity activity;

}
