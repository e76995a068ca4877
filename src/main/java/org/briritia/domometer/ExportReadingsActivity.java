/*
 * CSV export screen built on preferences. The month range, the counters, the folder and the file
 * name are all preferences, and the export button runs export. onCreate fills them from the
 * intent's Month extra, a default folder and the counters in the database, and SelectFileActivity
 * returns a chosen folder through onActivityResult. export checks the choices, builds a header
 * plus one row per month in range that has readings, writes the text with FileHelper, and reports
 * the outcome in a toast.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.briritia.domometer.model.Counter;
import org.briritia.domometer.model.Reading;
import org.briritia.domometer.prefs.FileNamePreference;
import org.briritia.domometer.prefs.MonthYearPreference;
import org.briritia.domometer.prefs.MultiSelectListPreference;
import org.briritia.domometer.prefs.SelectFilePreference;
import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.utils.FileHelper;
import org.briritia.domometer.utils.Helpers;

/**
 * Writes the readings of the chosen counters over a range of months to a CSV file: a Month column
 * and a column per counter zone, a row per month that has readings.
 */
public class ExportReadingsActivity extends SherlockPreferenceActivity implements ActionBarHelper.ReloadListener
{
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.export_prefs);
		setContentView(R.layout.export_layout);
		
		// The Month extra seeds both ends of the range; without it, the current month is used.
		int month = getIntent().getIntExtra("Month", Helpers.getCurrentMonth());
		
		this.monthFromPreference = (MonthYearPreference)findPreference("ExportMonthFrom");
		this.monthToPreference = (MonthYearPreference)findPreference("ExportMonthTo");
		this.countersPreference = (MultiSelectListPreference)findPreference("ExportCounters");
		this.folderPreference = (SelectFilePreference)findPreference("ExportFolder");
		this.fileNamePreference = (FileNamePreference)findPreference("ExportFileName");
		
		this.monthFromPreference.setYearMonth(month);
		this.monthToPreference.setYearMonth(month);
		
		// The folder defaults to the external storage root
		String folder = this.folderPreference.getFilePath();
		this.folderPreference.setFilePath(folder.equals("") ? Environment.getExternalStorageDirectory().getAbsolutePath() : folder);
		this.fileNamePreference.setFileName(this.fileNamePreference.getFileName());
		
		// Listeners are wired only after the preferences are found and filled, since both handlers
		// read them.
		this.folderPreference.setOnPreferenceClickListener(new ExportFolderClickListener(this));
		findViewById(R.id.export).setOnClickListener(new ExportButtonListener(this));
		
		// export reads the counters field set here, so this must run before the export button can
		// be used.
		loadCounters();
	}
	
	@Override
	public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem item)
	{
		if(item.getItemId() == android.R.id.home)
		{
			onBackPressed();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// SelectFileActivity returns the chosen folder as the File extra "File"
		if(resultCode == RESULT_OK)
		{
			// Only RESULT_OK is handled, so a cancelled pick leaves the folder as it was.
			this.folderPreference.setFilePath(((File)data.getSerializableExtra("File")).getAbsolutePath());
		}
	}
	
	/* ADDRESS */
	
	private void loadCounters()
	{
		// Every call, including each refresh, builds a new ActionBarHelper with this screen as its
		// reload listener.
		new ActionBarHelper(this, getSupportActionBar(), getString(R.string.operation_export_to_csv_title), this);
		
		DatabaseHelper db = new DatabaseHelper(this); db.open();
		// The list's order here sets the column order of the exported file.
		this.counters = db.getCounters(1);
		db.close();
		
		// Entries hold the names and values hold the ids as strings, each at the same index as its
		// counter.
		CharSequence[] entries = new CharSequence[this.counters.size()];
		CharSequence[] values = new CharSequence[this.counters.size()];
		
		for(int i = 0; i < this.counters.size(); i++)
		{
			entries[i] = this.counters.get(i).name;
			values[i] = String.valueOf(this.counters.get(i).id);
		}
		
		this.countersPreference.setEntriesAndValues(entries, values);
	}
	
	@Override
	public final void refresh()
	{
		this.loadCounters();
	}
	
	@Override
	public final boolean canSelect(long addressId)
	{
		return true;
	}
	
	/* EXPORT */
	
	static String quote(String text)
	{
		// Wraps the text in double quotes and doubles each inner quote, so a name with a comma
		// stays one field. The text a"b is written as "a""b".
		return "\"" + text.replace("\"", "\"\"") + "\"";
	}
	
	// Writes the CSV file and tells where it is
	static void export(ExportReadingsActivity activity)
	{
		List selectedCounters = activity.countersPreference.getSelectedValues();
		
		// Stops early with a toast when the database has no counters or none is chosen.
		if((activity.counters.size() == 0) || (selectedCounters.size() == 0))
		{
			Toast.makeText(activity, R.string.no_counters, Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(!activity.fileNamePreference.hasValidFileName())
		{
			Toast.makeText(activity, R.string.wrong_file_name, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The two month preferences may be set in either order; if From is later than To, min and
		// max swap them.
		int from = Math.min(activity.monthFromPreference.getYearMonth(), activity.monthToPreference.getYearMonth());
		int to = Math.max(activity.monthFromPreference.getYearMonth(), activity.monthToPreference.getYearMonth());
		
		// Header: Month, then a column per zone of each chosen counter, as "counterId:zone" keys
		StringBuilder csv = new StringBuilder(quote(activity.getString(R.string.export_column_month)));
		List<String> columns = new ArrayList<String>();
		
		// Columns follow the order of the counters list, not the order in which counters were
		// selected.
		for(Counter counter : activity.counters)
		{
			if(selectedCounters.contains(counter.id))
			{
				for(int zone = 0; zone < counter.tarification; zone++)
				{
					// A counter with id 7 and two zones gives the keys 7:0 and 7:1 and the headers
					// Name (T1) and Name (T2).
					columns.add(counter.id + ":" + zone);
					csv.append(",").append(quote(counter.name + (counter.tarification > 1 ? String.format(" (T%d)", zone + 1) : "")));
				}
			}
		}
		
		DatabaseHelper db = new DatabaseHelper(activity);
		db.open();
		List<Integer> months = db.getMonths();
		int rows = 0;
		
		// Months come newest first; the file lists them oldest first
		for(int i = months.size() - 1; i >= 0; i--)
		{
			int month = months.get(i);
			
			// Months outside the inclusive range from..to are skipped.
			if((month < from) || (month > to))
			{
				continue;
			}
			
			Map<String, Double> values = new HashMap<String, Double>();
			
			// Readings with a null value are left out, so their cell stays empty.
			for(Reading reading : db.getReadings(month))
			{
				if(reading.value != null)
				{
					values.put(reading.counterId + ":" + reading.zone, reading.value);
				}
			}
			
			StringBuilder row = new StringBuilder(quote(Helpers.formatYearMonth(activity, month)));
			boolean hasReadings = false;
			
			// Every column gets its comma even when empty, so each cell stays under its header.
			// With columns 7:0 and 9:0 and only a reading for 9:0, the row reads "month",,value.
			for(String column : columns)
			{
				row.append(",");
				
				if(values.containsKey(column))
				{
					row.append(Helpers.formatNumber(values.get(column)));
					hasReadings = true;
				}
			}
			
			// A row whose chosen columns are all empty is dropped and not counted.
			if(hasReadings)
			{
				csv.append("\n").append(row);
				rows++;
			}
		}
		
		db.close();
		
		// If no row has readings, no file is written.
		if(rows == 0)
		{
			Toast.makeText(activity, R.string.no_readings, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The file name is trimmed, while the folder is taken from the preference unchanged.
		String path = new File(activity.folderPreference.getFilePath(), activity.fileNamePreference.getFileName().trim()).getAbsolutePath();
		
		// A final newline ends the last row. A null result from saveFile is treated as a failure.
		if(FileHelper.saveFile(path, csv.append("\n").toString()) == null)
		{
			Toast.makeText(activity, R.string.export_error, Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(activity, activity.getString(R.string.export_done, path), Toast.LENGTH_LONG).show();
		}
	}
	
	/* DATA */
	
	MonthYearPreference monthFromPreference;
	MonthYearPreference monthToPreference;
	/**
	 * These are package-visible so that ExportFolderClickListener and the static export method can
	 * reach them.
	 */
	MultiSelectListPreference countersPreference;
	SelectFilePreference folderPreference;
	FileNamePreference fileNamePreference;
	
	/**
	 * Set by loadCounters and read by export, so it stays null until onCreate has run
	 * loadCounters.
	 */
	List<Counter> counters;
	
}
