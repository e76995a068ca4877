// Small stand-in for DragSortListView (com.mobeta.android.dslv), written for this app, handing on
// to the Android framework ListView: with dragging on, a touch that goes down on one row and up
// on another reports the drop (no floating view).
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DragSortListView extends ListView {

	/** Told when a dragged row is dropped. */
	public interface DropListener {
		/** A row was dragged from position from and dropped at position to. */
		void drop(int from, int to);
	}

	private boolean dragEnabled = true;
	private DropListener dropListener;
	DragSortController controller;
	private int dragFrom = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	private boolean canDrag() {
		return dragEnabled && (controller == null || controller.sortEnabled);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (canDrag() && event.getActionMasked() == MotionEvent.ACTION_DOWN
				&& pointToPosition((int) event.getX(), (int) event.getY()) != INVALID_POSITION) {
			// Any press on a row is taken for dragging, so taps and scrolls starting on a row
			// never reach the ListView; the real list leaves those to it.
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && canDrag()) {
			dragFrom = pointToPosition((int) event.getX(), (int) event.getY());
		}
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(event);
		}
		if (action == MotionEvent.ACTION_UP) {
			int to = pointToPosition((int) event.getX(), (int) event.getY());
			if (to != INVALID_POSITION && to != dragFrom && dropListener != null) {
				// Reported only on lift, with no floating row while moving.
				dropListener.drop(dragFrom, to);
			}
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragFrom = INVALID_POSITION;
		}
		return true;
	}
}
