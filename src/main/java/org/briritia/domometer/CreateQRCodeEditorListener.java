/*
 * Calls updateQRCode on the activity given at construction whenever an EditorBase reports a value
 * change; neither the editor nor the new data is passed on.
 */
package org.briritia.domometer;

import org.briritia.domometer.editors.EditorBase;

final class CreateQRCodeEditorListener implements EditorBase.EditorListener {

    private final CreateQRCodeActivity activity;

    CreateQRCodeEditorListener(final CreateQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(final EditorBase editor, final Object data) {
        activity.updateQRCode();
    }

}
