/*
 * Shows the houses stored in the database and routes the actions on them. loadHouses reads the
 * houses and wires the list, the add button, taps, long presses and the context menu. Taps and the
 * edit item open HouseActivity through editHouse; the delete item first asks for confirmation. A
 * long press sets selectedHouse before the context menu is built, and both context callbacks rely
 * on that field. onNewIntent reloads everything, so coming back here after a save shows the stored
 * data.
 */
package org.briritia.domometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import java.util.List;

import org.briritia.domometer.model.House;
import org.briritia.domometer.utils.DatabaseHelper;

/**
 * Lists the houses. selectedHouse is what the context menu acts on.
 */
public class HousesListActivity extends SherlockActivity {
	ListView listView;
	/**
	 * Set by HouseItemLongClickListener; while it is still null, onCreateContextMenu builds no
	 * menu.
	 */
	House selectedHouse = null;
	List<House> houses = null;

	/**
	 * Runs on create and on every new intent. It opens and closes its own DatabaseHelper, then
	 * builds a new adapter and new listeners, so the list always shows the houses as just read.
	 */
	final void loadHouses() {
		getSupportActionBar().setTitle(getString(R.string.houses_list_title));
		getSupportActionBar().setHomeButtonEnabled(true);

		DatabaseHelper mHelper = new DatabaseHelper(this);
		mHelper.open();
		houses = mHelper.getHouses();
		mHelper.close();
		listView = (ListView) findViewById(R.id.list);

		// The ListView shows this view instead of rows when the adapter has none.
		listView.setEmptyView(findViewById(R.id.empty));
		((TextView) findViewById(R.id.empty_text)).setText(R.string.houses_list_empty);

		Button addButton = (Button) findViewById(R.id.add);
		addButton.setText(R.string.add_house);
		addButton.setOnClickListener(new AddHouseClickListener(this));

		listView.setAdapter(new HousesAdapter(this, houses));
		listView.setOnItemClickListener(new HouseItemClickListener(this));
		registerForContextMenu(listView);
		// Long clicks must be enabled for the long-click listener to run; it runs before the
		// context menu is created and returns false, so the menu then opens with selectedHouse
		// already set.
		listView.setLongClickable(true);
		listView.setOnItemLongClickListener(new HouseItemLongClickListener(this));
	}

	/**
	 * The house travels to HouseActivity as the Serializable extra "House".
	 */
	final void editHouse(House house) {
		Intent intent = new Intent(this, HouseActivity.class);
		intent.putExtra("House", house);
		startActivity(intent);
	}

	/**
	 * A new House with default fields opens in the same editor used for existing houses.
	 */
	final void addHouse() {
		editHouse(new House());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rebuilds the action bar menu so that it matches the new configuration.
		supportInvalidateOptionsMenu();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_houses_list_item_delete) {
			// Nothing is deleted at this point. The yes button's DeleteHouseConfirmListener gets
			// selectedHouse as it is now, and the no button goes to CancelHouseDeleteListener;
			// setCancelable(false) means the dialog only closes through one of the two buttons.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.dialog_delete_house_confirm)
			.setCancelable(false)
			.setTitle(R.string.warning)
			.setPositiveButton(android.R.string.yes, new DeleteHouseConfirmListener(this, selectedHouse))
			.setNegativeButton(android.R.string.no, new CancelHouseDeleteListener(this));
			builder.create().show();
		} else if (id == R.id.menu_houses_list_item_edit) {
			editHouse(selectedHouse);
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.houses_list_layout);

		loadHouses();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Without a long-pressed house no menu is inflated and no items are added.
		if (selectedHouse != null) {
			menu.setHeaderTitle(R.string.menu_actions);
			getMenuInflater().inflate(R.menu.menu_houses_list_item, menu);
			// The last house stays: every list follows the selected house.
			if (houses.size() < 2) {
				menu.removeItem(R.id.menu_houses_list_item_delete);
			}
			super.onCreateContextMenu(menu, v, menuInfo);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_houses_list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reached when HouseActivity returns with CLEAR_TOP and SINGLE_TOP; the intent itself is
		// neither stored nor read.
		loadHouses();
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
		} else if (id == R.id.menu_houses_list_add) {
			addHouse();
		}
		return super.onOptionsItemSelected(item);
	}
}
