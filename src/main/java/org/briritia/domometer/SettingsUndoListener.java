/*
 * Editor listener bound to one SettingsActivity. Every editor action, whatever its arguments, runs
 * SettingsActivity.access$200 for that activity.
 */
package org.briritia.domometer;

import org.briritia.domometer.editors.EditorBase;

final class SettingsUndoListener implements EditorBase.EditorListener {

    private final SettingsActivity activity;

    SettingsUndoListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEditorAction(final EditorBase editor, final Object object) {
        SettingsActivity.access$200(activity);
    }

}
