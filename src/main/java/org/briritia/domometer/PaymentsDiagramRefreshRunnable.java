/*
 * Runnable tied to one PaymentsDiagramActivity that calls updatePaymentsDiagram each time it runs;
 * instances are built only through create.
 */
package org.briritia.domometer;

final class PaymentsDiagramRefreshRunnable implements Runnable {

    public static Runnable create(final PaymentsDiagramActivity activity) {
        return new PaymentsDiagramRefreshRunnable(activity);
    }

    @Override
    public final void run() {
        activity.updatePaymentsDiagram();
    }

    private PaymentsDiagramRefreshRunnable(final PaymentsDiagramActivity activity) {
        this.activity = activity;
    }

    private final PaymentsDiagramActivity activity;

}
