/*
 * ConfirmDialog listener that finishes its MainActivity on click, ignoring the data passed to
 * onClick.
 */
package org.briritia.domometer;

import org.briritia.domometer.dialogs.ConfirmDialog;

final class MainActivityExitListener implements ConfirmDialog.Listener {

    MainActivityExitListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final Object data) {
        activity.finish();
    }

    private final MainActivity activity;

}
