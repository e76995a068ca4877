/*
 * Comparator for sorting a folder listing so that directories come before files, with ties broken
 * by case-insensitive name. A folder named docs sorts before a.txt, and B.txt sorts after a.txt.
 */
package org.briritia.domometer;

import java.io.File;
import java.util.Comparator;

/**
 * Folders first, then by name ignoring case.
 */
final class FileComparator implements Comparator<File> {

	private final SelectFileActivity activity;

	FileComparator(SelectFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(File a, File b) {
		if (a.isDirectory() != b.isDirectory()) {
			return a.isDirectory() ? -1 : 1;
		}
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
