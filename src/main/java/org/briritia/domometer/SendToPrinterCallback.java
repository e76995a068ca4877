/*
 * ConfirmDialog listener holding one SendToPrinterActivity. When onClick fires, the passed object
 * is ignored and SendToPrinterActivity.access$300 runs for that activity.
 */
package org.briritia.domometer;

import org.briritia.domometer.dialogs.ConfirmDialog;

final class SendToPrinterCallback implements ConfirmDialog.Listener {

    private final SendToPrinterActivity activity;

    SendToPrinterCallback(final SendToPrinterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final Object object) {
        SendToPrinterActivity.access$300(activity);
    }

}
