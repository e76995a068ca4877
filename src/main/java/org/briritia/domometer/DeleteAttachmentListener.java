/*
 * Confirm handler that removes an attachment both from storage and from the fee's attachment list
 * held by AttachmentsListActivity, then persists the fee through saveFee.
 */
package org.briritia.domometer;

import android.content.DialogInterface;

import java.io.File;

/**
 * Yes of the delete confirmation: removes the file and its name from the fee, and saves the fee.
 */
final class DeleteAttachmentListener implements DialogInterface.OnClickListener {
	private final AttachmentsListActivity activity;
	private final String fileName;

	DeleteAttachmentListener(AttachmentsListActivity activity, String fileName) {
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The path is built by plain string concatenation, so storageDir must already end with a
		// separator.
		new File(activity.storageDir + fileName).delete();
		activity.fee.attachments.remove(fileName);
		activity.saveFee();
	}
}
