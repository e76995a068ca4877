/*
 * Shows a fixed menu of four graph screens. onCreate builds each row as a {title, description,
 * index} array for ItemsAdapter, and GraphItemClickListener passes the clicked position to
 * openGraph. openGraph maps indexes 0 to 3 onto the payments graph, payments diagram, difference
 * graph and tariffs graph activities. The row order in onCreate must match the switch in
 * openGraph, because the click position chooses the screen.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class GraphsListActivity extends SherlockActivity {

	ListView listView;

	// Opens the graph screen for the list item at the given position
	static void openGraph(GraphsListActivity activity, int index) {
		Intent intent = null;
		switch (index) {
			case 0:
				intent = new Intent(activity, PaymentsGraphActivity.class);
				break;
			case 1:
				intent = new Intent(activity, PaymentsDiagramActivity.class);
				break;
			case 2:
				intent = new Intent(activity, DifferenceGraphActivity.class);
				break;
			case 3:
				intent = new Intent(activity, TariffsGraphActivity.class);
				break;
			default:
				break;
		}
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The home button is enabled here, and onOptionsItemSelected treats it as Back.
		getSupportActionBar().setTitle(R.string.main_screen_graphs);
		getSupportActionBar().setHomeButtonEnabled(true);

		setContentView(R.layout.graphs_list_layout);
		listView = (ListView) findViewById(R.id.list);
	
		List<Object[]> listItems = new ArrayList<Object[]>();
		
		// The trailing integer repeats the row's position and matches a case in openGraph.
		listItems.add(new Object[] { getString(R.string.graph_payments_title), getString(R.string.graph_payments_description), 0 });
		listItems.add(new Object[] { getString(R.string.diagram_payments_title), getString(R.string.diagram_payments_description), 1 });
		listItems.add(new Object[] { getString(R.string.graph_difference_title), getString(R.string.graph_difference_description), 2 });
		listItems.add(new Object[] { getString(R.string.graph_tariffs_title), getString(R.string.graph_tariffs_description), 3 });

		ItemsAdapter adapter = new ItemsAdapter(this, listItems);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GraphItemClickListener(this));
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
