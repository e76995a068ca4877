/*
 * Lists the months of readings, loading them asynchronously. loadMonths shows the wait view and
 * asks Maintenance.loadMonthsList to load. Results come back as the "months_list_loaded" and
 * "month_deleted" broadcasts, handled by a MonthsReceiver that lives from onCreate to onDestroy.
 * The overridden setContentView wires every view right after the layout is set. That wiring has to
 * happen before loadMonths touches waitView and listView. Context-menu and options-menu actions go
 * to MonthActions with the selected month's id.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import org.briritia.domometer.model.Month;
import org.briritia.domometer.utils.Maintenance;
import org.briritia.domometer.utils.MonthActions;

public class MonthsListActivity extends SherlockActivity implements ActionBarHelper.ReloadListener {
	private final static String tag = MonthsListActivity.class.getSimpleName();

	private ActionBarHelper actionBarController = null;
	private MonthsReceiver receiver;

	View waitView;
	ListView listView;
	private View emptyView;	

	// Fields
	MonthsAdapter adapter = null;
	Month selectedMonth = null;
	
	// Private methods

	private void loadMonths() {
		// The list stays hidden until loading ends; this method does not show it again.
		waitView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		Maintenance.loadMonthsList();
	}

	// Events

	@Override
	public final void refresh() {
		loadMonths();
	}

	@Override
	public final boolean canSelect(long houseId) {
		// Every house is accepted, because the list is simply reloaded.
		return true;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_months_list_item_view) {
			// Each handler needs selectedMonth, which onCreateContextMenu requires to be non-null
			// before the menu appears.
			MonthActions.viewMonth(this, selectedMonth.id);
		} else if (id == R.id.menu_months_list_item_delete) {
			MonthActions.deleteMonth(this, selectedMonth.id);
		} else if (id == R.id.menu_months_list_item_send_email) {
			MonthActions.sendEmail(this, selectedMonth.id);
		} else if (id == R.id.menu_months_list_item_send_sms) {
			MonthActions.sendSms(this, selectedMonth.id);
		} else if (id == R.id.menu_months_list_item_print) {
			MonthActions.print(this, selectedMonth.id);
		} else if (id == R.id.menu_months_list_item_export_csv) {
			MonthActions.exportCsv(this, selectedMonth.id);
		} 
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.months_list_layout);

		// Registered before loadMonths so the broadcasts that the load sends are received.
		receiver = new MonthsReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("org.briritia.domometer.months_list_loaded");
		intentFilter.addAction("org.briritia.domometer.month_deleted");
		registerReceiver(receiver, intentFilter);

		loadMonths();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (selectedMonth == null) {
			return;
		}
		menu.setHeaderTitle(R.string.menu_actions);
		getMenuInflater().inflate(R.menu.menu_months_list_item, menu);
	    super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_months_list, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// When an existing instance gets a new intent, for example from the journal's Back, the
		// list is loaded again.
		loadMonths();
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
		} else if (id == R.id.menu_months_list_add) {
			MonthActions.addMonth(this);
		} 
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		// Created here so the list always has an adapter; the months data reaches it outside this
		// class.
		adapter = new MonthsAdapter(this);

		actionBarController = new ActionBarHelper(this, getSupportActionBar(), getString(R.string.main_screen_readings), this);

		waitView = findViewById(R.id.wait);
		listView = (ListView) findViewById(R.id.list);
		
		emptyView = findViewById(R.id.empty);
		// The empty view is shown whenever the adapter reports no rows.
		listView.setEmptyView(emptyView);

		((TextView) findViewById(R.id.empty_text)).setText(Html.fromHtml(getString(R.string.months_list_empty)));
		Button button = (Button) findViewById(R.id.add);
		button.setText(R.string.add_month);
		
		button.setOnClickListener(new AddMonthListener(this));
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MonthItemClickListener(this));

		registerForContextMenu(listView);
		listView.setLongClickable(true);
		listView.setOnItemLongClickListener(new MonthLongClickListener(this));
		listView.setOnItemClickListener(new MonthSelectListener(this));		
	}
}
