/*
 * Two-phase folder loader. run works off the UI thread, filling the activity's files through
 * SelectFileActivity.loadFiles. It then posts FileListShowRunnable, which calls showFiles on this
 * same task to build the list on the UI thread.
 */
package org.briritia.domometer;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the current folder in the background, then shows it on the UI thread. A folder tapped in
 * the list is opened; a file tapped in file mode is returned.
 */
final class FileListTask implements Runnable {

	private final SelectFileActivity activity;

	FileListTask(SelectFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SelectFileActivity.loadFiles(activity);
		// Posting only after loadFiles returns means showFiles reads a complete files list.
		activity.runOnUiThread(new FileListShowRunnable(this));
	}

	final void showFiles() {
		List<String> names = new ArrayList<String>();
		for (Object file : activity.files) {
			File f = (File) file;
			// A trailing slash marks folders, so a folder named Music is shown as Music/.
			names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
		}

		ListView listView = (ListView) activity.findViewById(android.R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new FileItemClickListener(activity));

		// The subtitle shows the folder whose contents are listed.
		activity.getSupportActionBar().setSubtitle(activity.currentDir.getAbsolutePath());
		activity.findViewById(R.id.wait).setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// The select button is enabled only when the shown folder is writable, as reported by
		// isWritableDirectory.
		activity.findViewById(R.id.select).setEnabled(SelectFileActivity.isWritableDirectory(activity.currentDir));
	}
}
