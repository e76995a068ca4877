/*
 * Touch listener for an item's handle view. When o.a of the event equals ACTION_DOWN, it passes
 * its holder to the adapter's dragStarter, and it returns true for every event so the handle
 * consumes the touch.
 */
package org.briritia.domometer.list;

import android.support.v4.view.o;
import android.view.MotionEvent;
import android.view.View;

final class HandleTouchListener implements View.OnTouchListener {

	private final ReorderAdapter adapter;
	private final SeparatorViewHolder holder;

	private HandleTouchListener(final ReorderAdapter adapter, final SeparatorViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	public static View.OnTouchListener create(final ReorderAdapter adapter, final SeparatorViewHolder holder) {
		return new HandleTouchListener(adapter, holder);
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		if (o.a(event) == MotionEvent.ACTION_DOWN) {
			adapter.dragStarter.startDrag(holder);
		}
		return true;
	}
}
