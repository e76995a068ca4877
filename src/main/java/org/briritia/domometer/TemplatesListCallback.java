/*
 * ConfirmDialog listener holding one TemplatesListActivity. Its onClick ignores the passed object
 * and calls TemplatesListActivity.access$000 for the activity.
 */
package org.briritia.domometer;

import org.briritia.domometer.dialogs.ConfirmDialog;

final class TemplatesListCallback implements ConfirmDialog.Listener {

    private final TemplatesListActivity activity;

    TemplatesListCallback(final TemplatesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final Object object) {
        TemplatesListActivity.access$000(activity);
    }

}
