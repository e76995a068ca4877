/*
 * Backs the houses ListView with the list read in HousesListActivity.loadHouses; it keeps a
 * reference to that list rather than a copy, and it draws each row as the house's name over its
 * address.
 */
package org.briritia.domometer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.briritia.domometer.model.House;

/**
 * Rows of the houses list: name and address.
 */
final class HousesAdapter extends BaseAdapter {
	private final HousesListActivity activity;
	private final List<House> houses;

	HousesAdapter(HousesListActivity activity, List<House> houses) {
		this.activity = activity;
		this.houses = houses;
	}

	@Override
	public int getCount() {
		return houses.size();
	}

	@Override
	public Object getItem(int position) {
		return houses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are the houses' database ids, so the id argument of the click callbacks is a
		// house id, not a position.
		return houses.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; both texts are set on every call so that no values
		// from an earlier house remain.
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		House house = houses.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(house.name);
		((TextView) view.findViewById(android.R.id.text2)).setText(house.address);
		return view;
	}
}
