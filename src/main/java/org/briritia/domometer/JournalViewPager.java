/*
 * ViewPager whose swiping can be switched off. While swipeEnabled is false, both touch methods
 * return false without calling super, so the pager neither intercepts nor consumes touches, and
 * page changes by drag are blocked.
 */
package org.briritia.domometer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JournalViewPager extends ViewPager {

	private boolean swipeEnabled = true;
	
	public JournalViewPager(Context context) {
		super(context);
	}

	public JournalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
		if (swipeEnabled) {
			result = super.onInterceptTouchEvent(event);
		}
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		if (swipeEnabled) {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	public void setSwipeEnabled(boolean value) {
		swipeEnabled = value;
	}
}
