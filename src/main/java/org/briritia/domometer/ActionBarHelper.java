/*
 * Sets the action bar title and, when the database holds more than one house, replaces it with a
 * drop-down list of house names. Picking a house asks the ReloadListener through canSelect, writes
 * the choice with selectHouse, and only then calls refresh, so the screen reloads against the new
 * selection. The two getters read the selection back from the database on every call, not from the
 * list kept here.
 */
package org.briritia.domometer;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;

import java.util.List;

import org.briritia.domometer.model.House;
import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Puts the screen title on the action bar and, with more than one house, a list of the houses
 * to choose the selected one from.
 */
public class ActionBarHelper implements ActionBar.OnNavigationListener {

	/**
	 * The screen that shows the selected house's data.
	 */
	public interface ReloadListener {
		void refresh();
		boolean canSelect(long houseId);
	}

	private final Activity activity;
	private final ActionBar actionBar;
	private final ReloadListener listener;
	/**
	 * Snapshot taken in the constructor. Drop-down positions equal indexes into it, so houses
	 * added or renamed later do not appear in the list.
	 */
	private List<House> houses;
	/**
	 * Index of the house flagged selected when the list was built, then the last accepted choice.
	 * It stays -1 if no house carries the flag.
	 */
	private int selectedPosition = -1;

	public ActionBarHelper(Activity activity, ActionBar actionBar, String title, ReloadListener listener) {
		this.activity = activity;
		this.actionBar = actionBar;
		this.listener = listener;
		actionBar.setTitle(title);

		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		houses = db.getHouses();
		db.close();
		// With zero or one house no list is installed and the title stays, so
		// onNavigationItemSelected never runs.
		if (houses.size() > 1) {
			String[] names = new String[houses.size()];
			for (int i = 0; i < houses.size(); i++) {
				names[i] = houses.get(i).name;
				if (houses.get(i).selected) {
					selectedPosition = i;
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(actionBar.getThemedContext(),
					android.R.layout.simple_spinner_item, names);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			actionBar.setListNavigationCallbacks(adapter, this);
			actionBar.setSelectedNavigationItem(selectedPosition);
		}
	}

	/**
	 * Choosing the shown house again does nothing; another one is selected only when the
	 * listener allows it, otherwise the previous choice is put back.
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		if (itemPosition != selectedPosition) {
			long houseId = houses.get(itemPosition).id;
			if (listener.canSelect(houseId)) {
				DatabaseHelper db = new DatabaseHelper(activity);
				db.open();
				db.selectHouse(houseId);
				db.close();
				selectedPosition = itemPosition;
				listener.refresh();
			} else {
				// If the action bar reports this reset back, the position equals selectedPosition
				// and the call does nothing.
				actionBar.setSelectedNavigationItem(selectedPosition);
			}
		}
		return true;
	}

	public final long getSelectedHouseId() {
		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		long id = db.getSelectedHouseId();
		db.close();
		return id;
	}

	public final String getAddress() {
		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		String address = db.getSelectedHouse().address;
		db.close();
		return address;
	}
}
