/*
 * Expandable list that puts its own handlers in front of touch and group clicks. The listener a
 * caller passes to setOnGroupClickListener is only stored, for the installed handler classes to
 * use. The view also keeps its current width and an expand listener for those handlers.
 */
package org.briritia.domometer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class GroupListView extends ExpandableListView {
    
	int maxHeight;
	int width;

	OnExpandListener expandListener;
	OnGroupClickListener groupClickListener;
	
	public GroupListView(Context context) {
		super(context);
		init();
	}

	public GroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GroupListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setOnTouchListener(new GroupTouchListener(this));
		// Calls super directly, because this class's own override only stores the listener instead
		// of installing it.
		super.setOnGroupClickListener(new GroupClickHandler(this));
	}

	// 50dp converted to pixels
	static int fiftyDpInPixels(GroupListView view) {
		// Rounds density × 50 to the nearest pixel: at density 1.5 this gives 75 + 0.5, truncated
		// to 75.
		return (int) (view.getResources().getDisplayMetrics().density * 50.0F + 0.5F);
	}

	public final void collapseAll() {
		for (int i = 0; i < this.getCount(); i++) {
			collapseGroup(i);
		}
	}

	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Kept for the touch and click handlers, which get this view.
		this.width = w;
    }
	
	public void setOnExpandListener(OnExpandListener value) {
		this.expandListener = value;
	}

	@Override
	public void setOnGroupClickListener(OnGroupClickListener listener) {
		this.groupClickListener = listener;
	}
}
