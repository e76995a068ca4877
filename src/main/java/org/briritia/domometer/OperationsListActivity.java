/*
 * Shows a fixed menu of four operations: send by e-mail, send by SMS, print and export readings.
 * onCreate builds each row as a {title, description, index} array for ItemsAdapter, and
 * OperationItemClickListener passes the clicked position to openOperation. openOperation turns
 * that index into the matching activity. The rows must stay in the same order as the switch cases,
 * because position decides the screen.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class OperationsListActivity extends SherlockActivity {

	ListView listView;

	// Opens the operation screen for the list item at the given position
	static void openOperation(OperationsListActivity activity, int index) {
		// Indexes 0 to 3 match the order of the rows built in onCreate.
		Intent intent;
		switch (index) {
			case 0:
				intent = new Intent(activity, SendEMailActivity.class);
				break;
			case 1:
				intent = new Intent(activity, SendSMSActivity.class);
				break;
			case 2:
				intent = new Intent(activity, PrintActivity.class);
				break;
			case 3:
				intent = new Intent(activity, ExportReadingsActivity.class);
				break;
			default:
				// Any other index returns without starting anything.
				return;
		}
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.main_screen_operations);
		// The home button is enabled, and onOptionsItemSelected handles it as Back.
		getSupportActionBar().setHomeButtonEnabled(true);

		setContentView(R.layout.operations_list_layout);
		listView = (ListView) findViewById(R.id.list);
	
		List<Object[]> listItems = new ArrayList<Object[]>();
		
		// The trailing integer repeats the row's position and selects the case in openOperation.
		listItems.add(new Object[] { getString(R.string.operation_send_reading_title), getString(R.string.operation_send_reading_description), 0 });
		listItems.add(new Object[] { getString(R.string.operation_send_sms_title), getString(R.string.operation_send_sms_description), 1 });
		listItems.add(new Object[] { getString(R.string.operation_print_title), getString(R.string.operation_print_description), 2 });
		listItems.add(new Object[] { getString(R.string.operation_export_to_csv_title), getString(R.string.operation_export_to_csv_description), 3 });

		ItemsAdapter adapter = new ItemsAdapter(this, listItems);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OperationItemClickListener(this));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
