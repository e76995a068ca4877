/*
 * ConfirmDialog listener holding a RestoreActivity and a Uri; on click it ignores the dialog data
 * and passes both to RestoreActivity.access$100.
 */
package org.briritia.domometer;

import android.net.Uri;

import org.briritia.domometer.dialogs.ConfirmDialog;

final class RestoreFileListener implements ConfirmDialog.Listener {

    RestoreFileListener(final RestoreActivity activity, final Uri uri) {
        this.activity = activity;
        this.uri      = uri;
    }

    @Override
    public final void onClick(final Object data) {
        RestoreActivity.access$100(activity, uri);
    }

    private final RestoreActivity activity;
    private final Uri             uri;

}
