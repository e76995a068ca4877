/*
 * RenderTask.run posts this so that showChart, which touches views, runs on the UI thread.
 */
package org.briritia.domometer;

/**
 * Shows the prepared tariffs chart on the UI thread.
 */
final class RenderShowRunnable implements Runnable {
	private final RenderTask task;

	RenderShowRunnable(RenderTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.showChart();
	}
}
