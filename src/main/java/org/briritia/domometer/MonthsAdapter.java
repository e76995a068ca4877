/*
 * Holds the months list as Month objects built from the yyyymm ints that MonthsReceiver delivers,
 * and shows each one as the title Helpers.getMonthTitle returns for its id. It starts empty, and
 * each setMonths call replaces the whole list.
 */
package org.briritia.domometer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.briritia.domometer.model.Month;
import org.briritia.domometer.utils.Helpers;

/**
 * Rows of the months list: the month's title.
 */
final class MonthsAdapter extends BaseAdapter {
	private final MonthsListActivity activity;
	private final List<Month> months = new ArrayList<Month>();

	MonthsAdapter(MonthsListActivity activity) {
		this.activity = activity;
	}

	/**
	 * yyyymm ints, in the order they are shown.
	 */
	public void setMonths(int[] values) {
		// The old months are cleared before the new ones are added, and notifyDataSetChanged then
		// makes the list redraw, or show its empty view if the array was empty.
		months.clear();
		for (int value : values) {
			months.add(new Month(value));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return months.size();
	}

	@Override
	public Object getItem(int position) {
		return months.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the month values themselves, so they are unique only as long as the array
		// holds no duplicates.
		return months.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and their text is overwritten every time.
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(Helpers.getMonthTitle(activity, months.get(position).id));
		return view;
	}
}
