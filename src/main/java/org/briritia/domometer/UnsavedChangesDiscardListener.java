/*
 * ConfirmDialog listener that finishes its UnsavedChangesActivity on click without calling
 * canFinish.
 */
package org.briritia.domometer;

import org.briritia.domometer.dialogs.ConfirmDialog;

final class UnsavedChangesDiscardListener implements ConfirmDialog.Listener {

    UnsavedChangesDiscardListener(final UnsavedChangesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final Object data) {
        activity.finish();
    }

    private final UnsavedChangesActivity activity;

}
