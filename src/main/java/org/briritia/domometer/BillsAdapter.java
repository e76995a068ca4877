/*
 * Backs the bills list with a raw list of Bill objects. Each row uses the platform's two-line item
 * layout to show name and details.
 */
package org.briritia.domometer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.briritia.domometer.model.Bill;

import java.util.List;

/**
 * A row per bill with its name and details.
 */
@SuppressWarnings("rawtypes")
final class BillsAdapter extends BaseAdapter {

	private final BillsListActivity activity;
	/**
	 * Raw type. Every element is cast to Bill, so only Bill objects may be put in it.
	 */
	private final List bills;

	BillsAdapter(BillsListActivity activity, List bills) {
		this.activity = activity;
		this.bills = bills;
	}

	@Override
	public int getCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are database ids, not positions.
		return ((Bill) bills.get(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A recycled row is reused; otherwise a new two-line row is inflated. Both text views
			// are set on every call.
			view = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Bill bill = (Bill) bills.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(bill.name);
		((TextView) view.findViewById(android.R.id.text2)).setText(bill.details);
		return view;
	}
}
