/*
 * Shows either the counters or the services list, chosen by the "Services" intent extra, and lets
 * the user open, add, delete and drag-reorder entries. The reloadList method rebuilds the whole
 * screen from the database: the action bar helper, empty-list text, add button, adapter and drag
 * settings. It runs from onCreate, onNewIntent, the action bar's refresh callback and every
 * sort-mode change. Listener classes reach the private methods through the static showCounter and
 * leaveSortMode bridges. The context-menu handlers act on selectedCounter, and onCreateContextMenu
 * declines to build the menu while it is null.
 */
package org.briritia.domometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortController;

import org.briritia.domometer.model.Counter;
import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.utils.Helpers;

import java.util.List;

public class CountersListActivity extends SherlockActivity implements ActionBarHelper.ReloadListener {
	static final String tag = CountersListActivity.class.getSimpleName();
	
	/**
	 * Chooses between the two lists: database type 2 for services and 1 for counters, plus the
	 * titles, button text and dialog message.
	 */
	private boolean showServices = false;

	private ActionBarHelper actionBarController;
	private DragSortController dragController;
	DragSortListView listView;
	CountersAdapter adapter;
	Counter selectedCounter = null;
	private List<Counter> counters = null;
	
	/**
	 * While true, the adapter builds rows for sorting, dragging is enabled and the context menu is
	 * suppressed.
	 */
	boolean sortMode = false;
	private ActionMode.Callback actionModeCallback = new ActionModeCallback(this);

	private DragSortListView.DropListener dropListener = new DropHandler(this);

	// Private methods

	private void openCounter(Counter counter) {
		// Used for editing an existing counter and, from createCounter, for a new unsaved one that
		// carries only its kind and house.
		Intent intent = new Intent(this, CounterActivity.class);
		intent.putExtra("Counter", counter);
		startActivity(intent);
	}

	/**
	 * Entering sort mode starts the action mode. Either way the list is rebuilt, so the new
	 * adapter and drag flags pick up the mode.
	 */
	private void setSortMode(boolean value) {
		sortMode = value;
		if (sortMode) {
			startActionMode(actionModeCallback);
		}
		reloadList();
	}

	/**
	 * Static, package-level bridges let the separate listener classes call this activity's private
	 * methods.
	 */
	static void showCounter(CountersListActivity activity, Counter counter) {
		activity.openCounter(counter);
	}

	static void leaveSortMode(CountersListActivity activity) {
		activity.setSortMode(false);
	}
	
	// Methods

	final void reloadList() {
		// Each call creates a fresh ActionBarHelper, adapter and DragSortController instead of
		// updating the existing ones.
		String title = showServices ? getResources().getString(R.string.services_list_title) : getResources().getString(R.string.counters_list_title);
		actionBarController = new ActionBarHelper(this, getSupportActionBar(), title, this);
		supportInvalidateOptionsMenu();
		
		((TextView) findViewById(R.id.empty_text)).setText(Html.fromHtml(showServices ? getString(R.string.services_list_empty) : getString(R.string.counters_list_empty)));

		Button addButton = (Button) findViewById(R.id.add);
		addButton.setText(showServices ? getString(R.string.add_service) : getString(R.string.add_counter));
		addButton.setOnClickListener(new AddButtonListener(this));
		
		// The database is opened and closed around this single query, so the list holds a snapshot
		// that stays stale until the next reload.
		DatabaseHelper db = new DatabaseHelper(this); db.open();
		counters = db.getCounters(showServices ? 2 : 1);
		db.close();
		
		listView = (DragSortListView) findViewById(R.id.list);
		adapter = new CountersAdapter(this, counters, sortMode);
		dragController = new DragSortController(listView);
		// Both the list and the controller follow sortMode, so dragging works only while sorting.
		listView.setDragEnabled(sortMode);
		dragController.setSortEnabled(sortMode);
		View emptyListView = findViewById(R.id.empty); 

		listView.setEmptyView(emptyListView);
		listView.setAdapter(adapter);
		listView.setDropListener(dropListener);
		listView.setOnItemClickListener(new ItemClickListener(this));

		// Context menu
		registerForContextMenu(listView);
		listView.setLongClickable(true);
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
	}

	final void createCounter() {
		// Relies on reloadList having run, because it reads counters and actionBarController.
		// Helpers.canAdd gets the current count and the list kind and may refuse.
		if (Helpers.canAdd(CountersListActivity.this, counters.size(), showServices)) {
			Counter counter = new Counter(showServices);
			// The new counter is tied to the house currently selected in the action bar.
			counter.houseId = actionBarController.getSelectedHouseId();
			openCounter(counter);
		}
	}

	// Events

	@Override
	public final void refresh() {
		reloadList();
	}

	@Override
	public final boolean canSelect(long houseId) {
		// Every house is selectable here, because the list is simply reloaded for it.
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		supportInvalidateOptionsMenu();
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_counters_list_item_delete) {
			// The counter is captured now, so the dialog deletes the one picked even if
			// selectedCounter changes before confirmation.
			Counter counter = selectedCounter;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(showServices ? R.string.dialog_delete_service_confirm : R.string.dialog_delete_counter_confirm).setCancelable(false).setTitle(R.string.warning)
			.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this, counter))
			.setNegativeButton(android.R.string.no, new CancelListener(this));
			AlertDialog alert = builder.create();
			alert.show(); 
		} else if (id == R.id.menu_counters_list_item_edit) {
			openCounter(selectedCounter);
		} else if (id == R.id.menu_counters_list_item_sort) {
			// The same menu item toggles sort mode on and off.
			setSortMode(!sortMode);
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.counters_list_layout);
		
		// A missing extra means the counters list.
		showServices = getIntent().getBooleanExtra("Services", false);

		reloadList();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (sortMode || selectedCounter == null) {
			return;
		}
		menu.setHeaderTitle(R.string.menu_actions);
		getMenuInflater().inflate(R.menu.menu_counters_list_item, menu);
	    super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_counters_list, menu);
		menu.findItem(R.id.menu_counters_list_add).setTitle(showServices ? R.string.add_service : R.string.add_counter);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// When the running instance is reused, it switches list kind from the new intent and
		// rebuilds.
		showServices = intent.getBooleanExtra("Services", false);
		reloadList();
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		int itemId = item.getItemId();
		// The action bar home button behaves like Back.
		if (itemId == android.R.id.home) {
			onBackPressed();
		} else if (itemId == R.id.menu_counters_list_add) {
			createCounter();
		}
		return super.onOptionsItemSelected(item);
	}
}
