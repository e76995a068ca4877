/*
 * ConfirmDialog listener bound to one SettingsActivity. Its onClick discards the passed object and
 * invokes SettingsActivity.access$500 for the activity.
 */
package org.briritia.domometer;

import org.briritia.domometer.dialogs.ConfirmDialog;

final class SettingsStepListener implements ConfirmDialog.Listener {

    private final SettingsActivity activity;

    SettingsStepListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final Object object) {
        SettingsActivity.access$500(activity);
    }

}
