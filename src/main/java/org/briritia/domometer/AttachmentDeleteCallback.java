/*
 * ConfirmDialog listener bound to one file name at construction. When the dialog calls onClick,
 * the passed object is ignored, and AttachmentsActivity.access$100 receives the activity and that
 * fixed name.
 */
package org.briritia.domometer;

import org.briritia.domometer.dialogs.ConfirmDialog;

final class AttachmentDeleteCallback implements ConfirmDialog.Listener {

    private final AttachmentsActivity activity;
    private final String fileName;

    AttachmentDeleteCallback(final AttachmentsActivity activity, final String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void onClick(final Object object) {
        AttachmentsActivity.access$100(activity, fileName);
    }

}
