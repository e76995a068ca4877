/*
 * ConfirmDialog listener that goes through UnsavedChangesActivity.access$000 on click, so the
 * activity finishes only if its canFinish returns true.
 */
package org.briritia.domometer;

import org.briritia.domometer.dialogs.ConfirmDialog;

final class UnsavedChangesSaveListener implements ConfirmDialog.Listener {

    UnsavedChangesSaveListener(final UnsavedChangesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final Object data) {
        UnsavedChangesActivity.access$000(activity);
    }

    private final UnsavedChangesActivity activity;

}
