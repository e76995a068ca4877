/*
 * List tap handler for SelectFileActivity. The position indexes the activity's files list, which
 * must match the rows on screen. A folder becomes the current directory and the listing reloads; a
 * file is passed to selectFile.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * A tapped folder is opened; a tapped file is returned.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {
	private final SelectFileActivity activity;

	FileItemClickListener(SelectFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = (File) activity.files.get(position);
		if (file.isDirectory()) {
			activity.currentDir = file;
			activity.loadFileList();
		} else {
			SelectFileActivity.selectFile(activity, file);
		}
	}
}
