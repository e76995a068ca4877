/*
 * Builds an HTML readings page from the chosen month, header, counters and readings type, and
 * sends it to a printer. onCreate wires up the preferences and calls loadCounters, which also
 * creates the ActionBarHelper that supplies the address and calls refresh when the counters need
 * reloading. A PrintTemplate is built from the preference values; onNewIntent replaces it with one
 * from a "Template" extra, and the save-template menu item passes its name to a dialog. print
 * writes the page to external storage, then uses Cloud Print before KitKat and a WebView print
 * path from KitKat on.
 */
package org.briritia.domometer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.briritia.domometer.model.Counter;
import org.briritia.domometer.data.MonthData;
import org.briritia.domometer.data.PrintTemplate;
import org.briritia.domometer.dialogs.TemplateNameDialog;
import org.briritia.domometer.prefs.MonthYearPreference;
import org.briritia.domometer.prefs.MultiSelectListPreference;
import org.briritia.domometer.prefs.RadioPreference;
import org.briritia.domometer.prefs.TaggedTextPreference;
import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.utils.FileHelper;
import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.utils.ReportBuilder;

public class PrintActivity extends SherlockPreferenceActivity implements ActionBarHelper.ReloadListener
{
	@SuppressLint("ShowToast")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Call super implementation
		super.onCreate(savedInstanceState);
		
		// Read preferences
		addPreferencesFromResource(R.xml.print_prefs);
		setContentView(R.layout.print_layout);
		
		// Get fields data
		int month = getIntent().getIntExtra("Month", Helpers.getCurrentMonth());
		
		// Init preferences
		this.monthPreference = (MonthYearPreference)findPreference("PrintMonth");
		this.headerPreference = (TaggedTextPreference)findPreference("PrintHeader");
		this.countersPreference = (MultiSelectListPreference)findPreference("PrintCounters");
		this.readingsPreference = (RadioPreference)findPreference("PrintReadings");
		
		this.monthPreference.setYearMonth(month);
		// The header starts from the shared preference "PrintHeader", or from an empty string if
		// that key was never stored.
		this.headerPreference.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("PrintHeader", ""));
		
		this.readingsPreference.setEntriesFromResources(R.array.listReadings, R.array.listReadingsValues);
		
		this.headerPreference.setOnPreferenceClickListener(new PrintHeaderClickListener(this));
		findViewById(R.id.print).setOnClickListener(new PrintButtonListener(this));
		
		// Load data
		loadCounters();
		
		// The template captures the preference values as they are at the end of onCreate, and its
		// name starts as the default template name.
		this.template = new PrintTemplate();
		
		this.template.name = getString(R.string.template_name_default);
		this.template.header = this.headerPreference.getText();
		this.template.counters = this.countersPreference.getSelectedValues();
		this.template.readings = Integer.parseInt(this.readingsPreference.getValue());
	}
	
	@Override
	public boolean onCreateOptionsMenu(final com.actionbarsherlock.view.Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.menu_print, menu);

	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem item)
	{
		int itemId = item.getItemId();
		
	    if(itemId == android.R.id.home)
		{
			onBackPressed();
		}
		else if(itemId == R.id.menu_print_save_template)
		{
			TemplateNameDialog dialog = new TemplateNameDialog(this, R.layout.save_template_dialog);
			
			dialog.setTitle(getString(R.string.template_name));
			// The dialog opens prefilled with the current template name: the default name, or the
			// name of a template received through onNewIntent.
			dialog.setTemplateName(this.template.name);
			dialog.setOnSaveListener(new PrintSaveTemplateListener(this, dialog));
			dialog.show();
		}
		else if(itemId == R.id.menu_print_templates_list)
		{
			startActivity(new Intent(getApplicationContext(), PrintTemplatesListActivity.class));
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		// Without a "Template" extra the template and the preferences keep their current values.
		PrintTemplate template = (PrintTemplate)intent.getSerializableExtra("Template");
		
		if(template != null)
		{
			this.template = template;
			this.headerPreference.setText(this.template.header);
			this.countersPreference.setSelectedValues(this.template.counters);
			this.readingsPreference.setValue(String.valueOf(this.template.readings));
		}
	}

	/* ADDRESS */
	
	private void loadCounters()
	{
		// A new ActionBarHelper is made on each load, with this activity as its reload listener,
		// so its refresh callback runs this method again.
		this.addressSource = new ActionBarHelper(this, getSupportActionBar(), getString(R.string.operation_print_title), this);
		
		DatabaseHelper db = new DatabaseHelper(this); db.open();
		this.counters = db.getCounters(1);
		db.close();
		
		// entries and values are parallel arrays: index i holds the name and the id as a string of
		// the same counter. With no counters both arrays are empty.
		CharSequence[] entries = new CharSequence[this.counters.size()];
		CharSequence[] values = new CharSequence[this.counters.size()];
		
		for(int i = 0; i < this.counters.size(); i++)
		{
			entries[i] = ((Counter)this.counters.get(i)).name;
			values[i] = String.valueOf(((Counter)this.counters.get(i)).id);
		}
		
		this.countersPreference.setEntriesAndValues(entries, values);
		
		this.readingsList = Helpers.getReadingsList(this, this.counters);
	}

	@Override
	public final void refresh()
	{
		this.loadCounters();
	}

	@Override
	public final boolean canSelect(long addressId)
	{
		// Every address is accepted.
		return true;
	}
	
	/* PRINT */
	
	// Writes the readings page to an HTML file and hands it to the printer
	static void print(PrintActivity activity)
	{
		List selectedCounters = activity.countersPreference.getSelectedValues();
		
		// Printing needs at least one counter in the database and at least one selected. Either
		// list being empty gives the no_counters toast.
		if((activity.counters.size() != 0) && (selectedCounters.size() != 0))
		{
			int readingsType = Integer.parseInt(activity.readingsPreference.getValue());
			
			// A null result is treated as no readings for the chosen month and counters.
			String readings = ReportBuilder.getReadingsHtml(activity, activity.monthPreference.getYearMonth(), selectedCounters, readingsType);
			
			if(readings == null)
			{
				Toast.makeText(activity, R.string.no_readings, Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The header is trimmed, so a header made only of spaces or newlines is rejected
				// as missing.
				String header = activity.headerPreference.getText().trim();
				
				if(header.equals(""))
				{
					Toast.makeText(activity, R.string.specify_header, Toast.LENGTH_SHORT).show();
				}
				else
				{
					int month = activity.monthPreference.getYearMonth();
					String address = activity.addressSource.getAddress();
					
					DatabaseHelper db = new DatabaseHelper(activity);
					db.open();
					MonthData monthData = db.getMonth(month);
					db.close();
					
					// These tag values are what applyTags can substitute into the header: the
					// month number, the action bar address, the stored month data and the current
					// time.
					Map<String, Object> tags = new HashMap<String, Object>();
					tags.put("monthyear", month);
					tags.put("address", address);
					tags.put("month", monthData);
					tags.put("now", new Date());
					
					// Newlines become <br> because HTML rendering would otherwise merge the header
					// lines into one.
					String headerHtml = ReportBuilder.applyTags(activity, header, tags).replace("\n", "<br>");
					
					// The page is written to DomoMeter/<readings file name>.html under the
					// external storage root. It holds the header, two line breaks, the readings
					// and the created_via footer, all centered.
					activity.htmlUri = FileHelper.saveFile(String.format("%s/DomoMeter/%s.html",
							Environment.getExternalStorageDirectory().getAbsolutePath(),
							activity.getString(R.string.readings_file_name)),
							String.format("<center>%s<br><br>%s%s<center>", headerHtml, readings, activity.getString(R.string.created_via)));
					
					// A null URI means the file could not be saved, so nothing is sent to a
					// printer.
					if(activity.htmlUri == null)
					{
						Toast.makeText(activity, R.string.print_error, Toast.LENGTH_SHORT).show();
					}
					else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
					{
						// No system print framework, use Cloud Print
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/html");
						intent.putExtra(Intent.EXTRA_STREAM, activity.htmlUri);
						// The share intent is bound to the Cloud Print package, so it only
						// resolves if that app is installed.
						intent.setPackage("com.google.android.apps.cloudprint");
						
						List<ResolveInfo> handlers = activity.getPackageManager().queryIntentActivities(intent, 0);
						
						if((handlers != null) && !handlers.isEmpty() && (handlers.size() > 0))
						{
							activity.startActivity(intent);
						}
						else
						{
							// Without a matching handler, a dialog offers to install Cloud Print
							// through InstallCloudPrintListener.
							new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.warning))
									.setCancelable(true).setPositiveButton(R.string.install, new InstallCloudPrintListener(activity))
									.setNegativeButton(R.string.cancel, null).setMessage(R.string.no_printer).create().show();
						}
					}
					else
					{
						try
						{
							// The WebView renders the saved file, and once it has loaded, its print
							// adapter feeds the system print dialog (PrintPageClient). Any
							// exception on this path shows the print error toast.
							WebView view = new WebView(activity);
							view.setWebViewClient(new PrintPageClient(activity));
							activity.printView = view;
							// Loading starts here; the print dialog is opened later by
							// PrintPageClient, and printView keeps the view referenced until then.
							view.loadUrl(activity.htmlUri.toString());
						}
						catch(Exception e)
						{
							Toast.makeText(activity, R.string.print_error, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
		else
		{
			Toast.makeText(activity, R.string.no_counters, Toast.LENGTH_SHORT).show();
		}
	}
	
	/* PRINTED HTML FILE */
	
	Uri htmlUri = null;	
	
	// Kept until the page has loaded and gone to the print dialog
	WebView printView;
	
	/* DATA */
	
	PrintTemplate template;
	
	MonthYearPreference monthPreference;
	TaggedTextPreference headerPreference;
	MultiSelectListPreference countersPreference;
	RadioPreference readingsPreference;
	
	List counters;
	ArrayList readingsList;
	
	ActionBarHelper addressSource;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any request code is accepted: a returned "text" extra always replaces the header, the
		// only tagged text on this screen.
		if(resultCode == RESULT_OK)
		{
			String text = data.getStringExtra("text");
			
			this.headerPreference.setText(text);
		}
	}
}
