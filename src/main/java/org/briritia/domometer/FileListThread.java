/*
 * Wraps a FileListTask in a named Thread, so starting the thread runs the task's run method.
 */
package org.briritia.domometer;

/**
 * Runs the file list task off the UI thread.
 */
final class FileListThread extends Thread {

	FileListThread(SelectFileActivity activity, String name, FileListTask task) {
		super(task, name);
	}
}
