/*
 * Runnable holding a QRCodeActivity and one MeterData, both fixed at create; each run passes the
 * two to QRCodeActivity.access$000, so running it again reuses the same data object rather than
 * any newer one.
 */
package org.briritia.domometer;

import org.briritia.domometer.core.MeterData;

final class QRCodeSaveRunnable implements Runnable {

    public static Runnable create(final QRCodeActivity activity, final MeterData data) {
        return new QRCodeSaveRunnable(activity, data);
    }

    @Override
    public final void run() {
        QRCodeActivity.access$000(activity, data);
    }

    private QRCodeSaveRunnable(final QRCodeActivity activity, final MeterData data) {
        this.activity = activity;
        this.data     = data;
    }

    private final QRCodeActivity activity;
    private final MeterData      data;

}
