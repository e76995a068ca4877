/*
 * ConfirmDialog listener whose click, ignoring the data, calls RestoreActivity.access$000 on its
 * activity.
 */
package org.briritia.domometer;

import org.briritia.domometer.dialogs.ConfirmDialog;

final class RestoreListener implements ConfirmDialog.Listener {

    RestoreListener(final RestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final Object data) {
        RestoreActivity.access$000(activity);
    }

    private final RestoreActivity activity;

}
