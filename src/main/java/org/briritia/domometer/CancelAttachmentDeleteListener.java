/*
 * Closes the attachment delete confirmation without deleting anything.
 */
package org.briritia.domometer;

import android.content.DialogInterface;

/**
 * No of the delete confirmation: keeps the attachment.
 */
final class CancelAttachmentDeleteListener implements DialogInterface.OnClickListener {
	CancelAttachmentDeleteListener(AttachmentsListActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Uses cancel rather than dismiss, so the dialog's cancel listener, if any, is also
		// notified.
		dialog.cancel();
	}
}
