/*
 * Shows one month's journal as a two-page tabbed pager. The month comes from the "Month" extra and
 * is loaded through Maintenance.loadMonth. refresh reloads the month and asks each page's fragment
 * to refresh. The action bar helper calls canSelect before switching house, and a house is refused
 * unless that month exists for it. setPagerEnabled hides the tabs and locks swiping together.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.viewpagerindicator.TabPageIndicator;

import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.utils.Maintenance;

public class JournalActivity extends SherlockFragmentActivity implements ActionBarHelper.ReloadListener {
	private final static String tag = JournalActivity.class.getSimpleName();

	private int month;

	private JournalPagerAdapter pagerAdapter;
	private JournalViewPager pager;
	private TabPageIndicator indicator;
	private ActionBarHelper actionBarController = null;

	// Methods

	@Override
	public final void refresh() {
		Maintenance.loadMonth(month);
		// Assumes the adapter holds exactly two pages.
		for (int i = 0; i < 2; i++) {
			pagerAdapter.getPage(i).getFragment().refresh();
		}
	}

	public final void setPagerEnabled(boolean value) {
		indicator.setVisibility(value ? View.VISIBLE : View.GONE);
		pager.setSwipeEnabled(value);
	}

	// Accessors

	@Override
	public final boolean canSelect(long houseId) {
		DatabaseHelper db = new DatabaseHelper(this);
		db.open();
		// The database is opened just for this check and closed before returning.
		boolean monthAvailable = db.hasMonth(this.month, houseId);
		db.close();
		
		if (!monthAvailable) {
			// Warns the user, naming the month, when the selected house has no data for it.
			Toast.makeText(this, String.format(getString(R.string.month_not_exists_for_house), Helpers.getMonthTitle(this, month)), Toast.LENGTH_LONG).show();
		}
		return monthAvailable;
	}
	
	public final long getSelectedItemId() {
		return actionBarController.getSelectedHouseId();
	}
	
	public final int getMonth() {
		return month;
	}
	
	// Events

	@Override
	public void onBackPressed() {
		// Starts the months list before finishing, so Back always leads there.
		Intent intent = new Intent(this, MonthsListActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		startActivity(intent);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.journal_layout);
		
		// -1 when the extra is missing.
		month = getIntent().getIntExtra("Month", -1);
		
		getSupportActionBar().setTitle(Helpers.getMonthTitle(this, month));
		actionBarController = new ActionBarHelper(this, getSupportActionBar(), Helpers.getMonthTitle(this, month), this); 

		// Pager
		pagerAdapter = new JournalPagerAdapter(this, getSupportFragmentManager());

		// View pager
		pager = (JournalViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		// Tab indicator
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		
		// Runs after the pager and indicator are wired, once the page fragments can be reached.
		Maintenance.loadMonth(month);
	}
}
