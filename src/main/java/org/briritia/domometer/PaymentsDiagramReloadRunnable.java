/*
 * Runnable tied to one PaymentsDiagramActivity whose run calls updatePaymentsDiagram, the same
 * call PaymentsDiagramRefreshRunnable makes.
 */
package org.briritia.domometer;

final class PaymentsDiagramReloadRunnable implements Runnable {

    public static Runnable create(final PaymentsDiagramActivity activity) {
        return new PaymentsDiagramReloadRunnable(activity);
    }

    @Override
    public final void run() {
        activity.updatePaymentsDiagram();
    }

    private PaymentsDiagramReloadRunnable(final PaymentsDiagramActivity activity) {
        this.activity = activity;
    }

    private final PaymentsDiagramActivity activity;

}
