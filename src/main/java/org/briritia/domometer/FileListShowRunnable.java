/*
 * Posted from the loader thread so that showFiles, which touches views, runs on the UI thread.
 */
package org.briritia.domometer;

/**
 * Shows the loaded folder on the UI thread.
 */
final class FileListShowRunnable implements Runnable {
	private final FileListTask task;

	FileListShowRunnable(FileListTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.showFiles();
	}
}
