/*
 * Shows one tariff's rates over time as a line chart, and lets the user pick which tariff to chart
 * from an action-bar menu. startRender puts up a wait layout and hands the work to a RenderTask on
 * a RenderThread. prepareChart takes the activity as an argument and writes straight into its
 * fields: tariffs, tariffNames, selectedIndex, chartRenderer, chartDataset and loading. The field
 * selectedIndex also acts as a marker: -1 forces the tariff list to be rebuilt, and refresh sets
 * it to -1 before starting a new render. The menu handler builds its single-choice dialog from
 * tariffNames and selectedIndex, and hands the choice to a TariffChoiceListener.
 */
package org.briritia.domometer;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.common.Utils;
import org.briritia.domometer.model.Tariff;
import org.briritia.domometer.model.TariffValue;

public class TariffsGraphActivity extends SherlockActivity implements ActionBarHelper.ReloadListener {
	private ActionBarHelper actionBarHelper;
	
    /**
     * Display names in the same order as tariffs, so a position in the choice dialog is also a
     * position in tariffs. Stays null until prepareChart first builds the list, and the menu
     * handler treats null as "not loaded yet".
     */
    CharSequence[] tariffNames;
    /**
     * Raw list of TariffItem, one entry per tariff zone, not one per tariff.
     */
    List tariffs;
    /**
     * Set to true when prepareChart starts and cleared only if at least one stored value is read.
     * While it stays true, the new renderer is left unstyled and the new dataset stays empty.
     */
    boolean loading;
    XYMultipleSeriesRenderer chartRenderer;
    XYMultipleSeriesDataset chartDataset;
    GraphicalView chartView = null;
    /**
     * Position in tariffs of the charted entry. After the list is built it is 0 even when the list
     * is empty, which is why prepareChart checks the size before indexing.
     */
    int selectedIndex = -1;
    
    /**
     * Shows the wait layout first, then runs a RenderTask on a newly started RenderThread. Called
     * again by refresh.
     */
    final void startRender() {
    	// A new ActionBarHelper is built on every call, including each refresh, with this activity
    	// as its reload listener.
    	actionBarHelper = new ActionBarHelper(this, getSupportActionBar(),
            	getString(R.string.graph_tariffs_title),  this);
    	// The wait layout replaces whatever was shown before, including an earlier chart view.
    	setContentView(R.layout.wait_layout);
    	RenderTask renderTask = new RenderTask(this);
        // The chart is built off the UI thread; this method returns as soon as the thread has
        // started.
        RenderThread thread = new RenderThread(this, "Render", renderTask);
        thread.start();
    }

    // Loads the tariff list once, then fills the chart renderer and dataset
    // with the rates of the selected tariff
    static void prepareChart(TariffsGraphActivity activity) {
        activity.loading = true;
        // -1 means the tariff list has not been built yet. refresh sets it back to -1, so a
        // reload re-reads all tariffs and selects the first entry.
        if (activity.selectedIndex == -1) {
            DatabaseHelper dbHelper = new DatabaseHelper(activity);
            dbHelper.open();
            List tariffList = dbHelper.getTariffs(0);
            dbHelper.close();
            activity.tariffs = new ArrayList();
            // Unchecked cast: getTariffs returns a raw List, and each element is assumed to be a
            // Tariff.
            for (Tariff tariff : (List<Tariff>) tariffList) {
                // One entry per tariff zone
                for (int zone = 0; zone < tariff.zoneCount; zone++) {
                    TariffItem item = new TariffItem();
                    // Example: a tariff named "Power" with zoneCount 2 gives the entries "Power
                    // (T1)" and "Power (T2)"; with one zone the entry is plain "Power".
                    item.name = tariff.name
                            + (tariff.zoneCount > 1 ? String.format(" (T%d)", zone + 1) : "");
                    item.tariffId = tariff.id;
                    item.zone = zone;
                    item.kind = tariff.kind;
                    // The discount level count is taken per zone, and it later sets how many
                    // series are drawn for this entry.
                    item.discountLevels = tariff.zones[zone].discountLevels;
                    activity.tariffs.add(item);
                }
            }
            activity.tariffNames = new CharSequence[activity.tariffs.size()];
            for (int i = 0; i < activity.tariffs.size(); i++) {
                activity.tariffNames[i] = ((TariffItem) activity.tariffs.get(i)).name;
            }
            // Only the first build selects the first entry; later calls keep whatever the choice
            // dialog has set.
            activity.selectedIndex = 0;
        }
        // With no tariffs, chartRenderer and chartDataset are not replaced, so they keep the
        // objects from an earlier run, or null on the first run.
        if (activity.tariffs.size() != 0) {
            activity.chartRenderer = new XYMultipleSeriesRenderer();
            activity.chartDataset = new XYMultipleSeriesDataset();
            TariffItem item = (TariffItem) activity.tariffs.get(activity.selectedIndex);
            // One series for the full rate plus one per discount level: 0 levels give 1 series, 2
            // levels give 3.
            int seriesCount = item.discountLevels + 1;
            TimeSeries[] series = new TimeSeries[seriesCount];
            for (int s = 0; s < seriesCount; s++) {
                String title = item.name;
                // A rate suffix is added to the title only for 1 or 2 discount levels; 0 levels
                // keep the plain entry name.
                if (item.discountLevels == 1) {
                    if (s == 0) {
                        title = title + ", " + activity.getString(R.string.rate_over);
                    }
                    if (s == 1) {
                        title = title + ", " + activity.getString(R.string.discount_rate);
                    }
                } else if (item.discountLevels == 2) {
                    if (s == 0) {
                        title = title + ", " + activity.getString(R.string.rate_over_2);
                    }
                    if (s == 1) {
                        title = title + ", " + activity.getString(R.string.discount_rate_1);
                    }
                    if (s == 2) {
                        title = title + ", " + activity.getString(R.string.discount_rate_2);
                    }
                }
                series[s] = new TimeSeries(title);
                XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
                // The colour depends only on the series index, so a given position gets the same
                // colour whichever tariff is charted.
                seriesRenderer.setColor(Utils.getSeriesColor(s));
                seriesRenderer.setPointStyle(PointStyle.POINT);
                seriesRenderer.u();
                seriesRenderer.q();
                activity.chartRenderer.addSeriesRenderer(seriesRenderer);
            }
            DatabaseHelper dbHelper = new DatabaseHelper(activity);
            dbHelper.open();
            // Values are keyed by an integer month key, and each key yields one point in every
            // series.
            Map values = dbHelper.getTariffValues(item.tariffId, item.zone);
            dbHelper.close();
            // Each bound starts at the opposite extreme so that the first value read replaces it.
            long maxTime = Long.MIN_VALUE;
            long minTime = Long.MAX_VALUE;
            double minRate = Double.MAX_VALUE;
            double maxRate = Double.MIN_VALUE;
            for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
                // Cleared on every entry, so after the loop loading is false exactly when the map
                // had at least one value.
                activity.loading = false;
                int monthKey = (Integer) entry.getKey();
                TariffValue value = (TariffValue) entry.getValue();
                // The date is the first day of the month in the key. The -1 turns a 1-based month
                // into the 0-based month GregorianCalendar expects, so a month of 3 becomes
                // Calendar month 2, which is March.
                Date date = new GregorianCalendar(Utils.getYear(monthKey),
                        Utils.getMonth(monthKey) - 1, 1).getTime();
                // rates[0] is the full rate, rates[1] is filled when there is at least one
                // discount level, and rates[2] is filled when there are two.
                double[] rates = new double[seriesCount];
                rates[0] = value.rate;
                if (item.discountLevels > 0) {
                    rates[1] = value.discountRate1;
                }
                if (item.discountLevels >= 2) {
                    rates[2] = value.discountRate2;
                }
                minTime = Math.min(minTime, date.getTime());
                maxTime = Math.max(maxTime, date.getTime());
                // Every rate of every series widens the shared Y range, so all the series fit on
                // one axis.
                for (int s = 0; s < seriesCount; s++) {
                    minRate = Math.min(minRate, rates[s]);
                    maxRate = Math.max(maxRate, rates[s]);
                    series[s].add(date, rates[s]);
                }
            }
            if (!activity.loading) {
                if (minRate == Double.MAX_VALUE) {
                    minRate = 0.0;
                }
                if (maxRate == Double.MIN_VALUE) {
                    maxRate = 0.0;
                }
                activity.chartRenderer.d(Utils.dpToPx(activity, 15));
                activity.chartRenderer.a(Utils.dpToPx(activity, 15));
                activity.chartRenderer.b(Utils.dpToPx(activity, 15));
                activity.chartRenderer.s();
                activity.chartRenderer.setMargins(new int[]{Utils.dpToPx(activity, 10),
                        Utils.dpToPx(activity, 50), Utils.dpToPx(activity, 30),
                        Utils.dpToPx(activity, 10)});
                activity.chartRenderer.setXTitle(activity.getString(R.string.chart_month));
                activity.chartRenderer.setYTitle(activity.getString(R.string.rate) + ", " + Utils.getCurrency(activity));
                // Leave half of the rate range as a margin above and below
                double range = maxRate - minRate;
                // The X axis runs from the earliest month in the map to the latest.
                activity.chartRenderer.setXAxisMin(minTime);
                activity.chartRenderer.setXAxisMax(maxTime);
                activity.chartRenderer.setYAxisMin(minRate - range / 2.0);
                activity.chartRenderer.setYAxisMax(range / 2.0 + maxRate);
                activity.chartRenderer.h();
                activity.chartRenderer.e();
                activity.chartRenderer.n(-1);
                activity.chartRenderer.j();
                activity.chartRenderer.ah();
                activity.chartRenderer.ah();
                activity.chartRenderer.k(4);
                activity.chartRenderer.m(5);
                activity.chartRenderer.a(Paint.Align.RIGHT);
                // Series are added in the same order as their renderers were added, so each
                // renderer styles the series at the same index.
                for (int s = 0; s < seriesCount; s++) {
                    activity.chartDataset.addSeries(series[s]);
                }
            }
        }
    }
    
	@Override
    public final void refresh() {
    	selectedIndex = -1;
    	startRender();
    }
	
	@Override
    public final boolean canSelect(long selectedId) {
		return true; // Dummy implementation
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No saved state is read, so a recreated activity rebuilds the list and shows the first
        // entry.
        startRender();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getSupportMenuInflater().inflate(R.menu.menu_tariffs_graph, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int itemId = item.getItemId();
    	// The home button in the action bar behaves like the back key.
    	if (itemId == android.R.id.home) {
    		onBackPressed();
    	} else if (itemId == R.id.menu_tariffs_graph_type && tariffNames != null) {
    		// Until the render thread has built the tariff list the item does nothing.
    		// An empty tariff list shows a notice instead of an empty choice dialog.
    		if (tariffNames.length == 0) {
   				Toast.makeText(this, R.string.no_tariffs_info,
   						Toast.LENGTH_SHORT).show();
   		    } else {	
    		    // Create the dialog
		        AlertDialog.Builder builder;
		        builder = new AlertDialog.Builder(this);
		        // The dialog opens with the charted entry checked, and the choice is handled by a
		        // TariffChoiceListener bound to this activity.
		        builder.setTitle(R.string.tariff).
		        setSingleChoiceItems(tariffNames, selectedIndex, 
		        		new TariffChoiceListener(this));
		        AlertDialog alert = builder.create();
		        alert.show();
   		    }
    	}
    	// super is called for every item, handled or not, and its result is returned.
    	return super.onOptionsItemSelected(item);
    }
}
