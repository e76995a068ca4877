/*
 * Supplies list rows from a counters list that it holds by reference and does not copy. Any change
 * made to that list shows in the rows after notifyDataSetChanged is called.
 */
package org.briritia.domometer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.briritia.domometer.model.Counter;

import java.util.List;

/**
 * A row per counter or service with its name and description, in the list's order. DropHandler
 * moves items in the same list.
 */
final class CountersAdapter extends BaseAdapter {

	private final CountersListActivity activity;
	/**
	 * Package-visible so other classes can reorder it in place. Every adapter call reads it
	 * afresh, so it must not be replaced while the list is shown.
	 */
	final List<Counter> counters;

	// Rows look the same in sort mode: the whole row is dragged.
	CountersAdapter(CountersListActivity activity, List<Counter> counters, boolean sortMode) {
		this.activity = activity;
		this.counters = counters;
	}

	@Override
	public int getCount() {
		return counters.size();
	}

	@Override
	public Object getItem(int position) {
		return counters.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the counter's database id, not its position, so they stay stable when
		// rows move.
		return counters.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused when the list offers one, and the platform two-line layout is
		// inflated only for new rows. Both text views are set every time, so a reused row never
		// keeps another counter's text.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Counter counter = counters.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(counter.name);
		((TextView) view.findViewById(android.R.id.text2)).setText(counter.description);
		return view;
	}
}
