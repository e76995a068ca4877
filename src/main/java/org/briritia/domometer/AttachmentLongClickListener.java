/*
 * Remembers the long-pressed attachment name and whether its file exists on disk, for
 * AttachmentsListActivity's context menu.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * A long press selects the file for the context menu, whose view item is hidden when the file is
 * missing; returning false lets the menu open.
 */
final class AttachmentLongClickListener implements AdapterView.OnItemLongClickListener {
	private final AttachmentsListActivity activity;

	AttachmentLongClickListener(AttachmentsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedFile = (String) parent.getItemAtPosition(position);
		// The name is appended directly to storageDir, so storageDir must already end with a
		// separator.
		activity.hideView = !new File(activity.storageDir + activity.selectedFile).exists();
		return false;
	}
}
