/*
 * Filename filter for the picker's listing. Names starting with a dot are always rejected.
 * Otherwise folders always pass, and files pass only when the activity is in file mode.
 */
package org.briritia.domometer;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts folders, and files in file mode; hidden entries are left out.
 */
final class FileListFilter implements FilenameFilter {

	private final SelectFileActivity activity;

	FileListFilter(SelectFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean accept(File dir, String name) {
		if (name.startsWith(".")) {
			return false;
		}
		return activity.fileMode || new File(dir, name).isDirectory();
	}
}
