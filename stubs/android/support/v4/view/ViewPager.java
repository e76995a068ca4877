// Small stand-in for the Android support library v4 (android.support.v4.view.ViewPager), written
// for this app, handing on to the Android framework views: every page is instantiated through the
// adapter once the pager is attached, and the current one fills the pager (the others are gone).
// A horizontal swipe moves to the next or previous page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewPager extends ViewGroup {
	public interface OnPageChangeListener {
		void onPageSelected(int position);
	}

	private PagerAdapter adapter;
	private Object[] items;
	private int currentItem;
	private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
	private final int touchSlop;
	private float downX, downY;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
		adapter.pager = this;
		if (getId() == NO_ID) {
			// The real ViewPager leaves the id alone, so FragmentPagerAdapter throws there when
			// the pager has none; here an id is generated.
			setId(generateViewId());
		}
		items = null;
		currentItem = 0;
		if (isAttachedToWindow()) {
			populate();
		}
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		if (adapter != null) {
			item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		}
		if (item == currentItem) {
			return;
		}
		currentItem = item;
		showCurrent();
		for (OnPageChangeListener listener : listeners) {
			listener.onPageSelected(item);
		}
	}

	/** Instantiates the pages not instantiated yet (all of them the first time). */
	void populate() {
		if (adapter == null || !isAttachedToWindow()) {
			return;
		}
		// Every page is instantiated and none is ever destroyed, whereas the real pager keeps only
		// the current page and one offscreen neighbour each side by default.
		int count = adapter.getCount();
		int from = items == null ? 0 : items.length;
		items = items == null ? new Object[count] : Arrays.copyOf(items, count);
		adapter.startUpdate(this);
		for (int i = from; i < count; i++) {
			items[i] = adapter.instantiateItem(this, i);
		}
		adapter.finishUpdate(this);
		showCurrent();
	}

	private void showCurrent() {
		if (items == null || currentItem >= items.length || items[currentItem] == null) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Other pages are GONE and the current one fills the pager with no scrolling, where
			// the real pager lays pages side by side.
			child.setVisibility(adapter.isViewFromObject(child, items[currentItem]) ? VISIBLE : GONE);
		}
		requestLayout();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (items == null) {
			populate();
		}
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		showCurrent();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, r - l, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		float dx = Math.abs(event.getX() - downX);
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop && dx > Math.abs(event.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			// Only the lift is judged: a move past the slop turns one page, with no fling velocity
			// and no page following the finger as in the real pager.
			float dx = event.getX() - downX;
			if (dx > touchSlop) {
				setCurrentItem(currentItem - 1);
			} else if (dx < -touchSlop) {
				setCurrentItem(currentItem + 1);
			}
		}
		return true;
	}
}
