/*
 * A Thread that runs the given RenderTask under the given name.
 */
package org.briritia.domometer;

/**
 * Runs the tariffs graph's render task off the UI thread.
 */
final class RenderThread extends Thread {

	RenderThread(TariffsGraphActivity activity, String name, RenderTask task) {
		super(task, name);
	}
}
