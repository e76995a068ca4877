/*
 * Adapter for menu-like lists built from the caller's Object[] rows, shown in the caller's order.
 * The adapter reads only elements 0 and 1; the screen index in element 2 is left for the click
 * listeners.
 */
package org.briritia.domometer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.List;

/**
 * Rows of a menu screen: each Object[] holds the title, the description and the screen index.
 */
final class ItemsAdapter extends BaseAdapter {

	private final SherlockActivity activity;
	private final List<Object[]> items;

	ItemsAdapter(SherlockActivity activity, List<Object[]> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change if the rows are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A new row is inflated from items_row without being attached to the parent; a
			// recycled view is reused, and both of its texts are overwritten below.
			view = LayoutInflater.from(activity).inflate(R.layout.items_row, parent, false);
		}
		Object[] item = items.get(position);
		((TextView) view.findViewById(R.id.item_title)).setText((String) item[0]);
		((TextView) view.findViewById(R.id.item_description)).setText((String) item[1]);
		return view;
	}
}
