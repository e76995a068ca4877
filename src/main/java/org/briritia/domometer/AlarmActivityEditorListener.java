/*
 * Forwards every value change that an EditorBase reports to AlarmActivity.access$000 on the one
 * activity given at construction, ignoring both the editor and the new data.
 */
package org.briritia.domometer;

import org.briritia.domometer.editors.EditorBase;

final class AlarmActivityEditorListener implements EditorBase.EditorListener {

    AlarmActivityEditorListener(final AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(final EditorBase editor, final Object data) {
        AlarmActivity.access$000(activity);
    }

    private final AlarmActivity activity;

}
