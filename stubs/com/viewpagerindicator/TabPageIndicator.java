// Small stand-in for ViewPagerIndicator (com.viewpagerindicator.TabPageIndicator), written for this
// app, handing on to the Android framework views: one tab per page of the pager, titled with the
// adapter's page title; a tab click shows its page, and the current tab is selected.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private final LinearLayout tabs;
	private ViewPager pager;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabs = new LinearLayout(context);
		addView(tabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setViewPager(ViewPager view) {
		pager = view;
		pager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		tabs.removeAllViews();
		// A pager with no adapter ends in a NullPointerException here, whereas the real
		// setViewPager throws IllegalStateException.
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The action bar tab style draws the selected tab underlined.
			TextView tab = new TextView(getContext(), null, android.R.attr.actionBarTabStyle);
			tab.setText(adapter.getPageTitle(i));
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onClick(View tab) {
		pager.setCurrentItem((Integer) tab.getTag());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Only the selected flag changes, whereas the real indicator also scrolls the selected
			// tab into view.
			tabs.getChildAt(i).setSelected(i == position);
		}
	}
}
