package org.briritia.domometer;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {

    private final AttachmentsActivity$1 owner;
    /**
     * Bound at creation, so each row's listener acts on its own file whichever view is clicked.
     */
    private final String fileName;

    private AttachmentClickListener(final AttachmentsActivity$1 owner, final String fileName) {
        this.owner = owner;
        this.fileName = fileName;
    }

    public static View.OnClickListener create(final AttachmentsActivity$1 owner,
                                              final String fileName) {
        return new AttachmentClickListener(owner, fileName);
    }

    /**
     * Forwards to the owner and ignores which view was clicked.
     */
    @Override
    public final void onClick(final View view) {
        AttachmentsActivity$1.access$000(owner, fileName);
    }

}
