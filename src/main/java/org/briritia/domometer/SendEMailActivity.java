/*
 * Sends a month's readings by e-mail, either as text in the body or as an attached HTML file, with
 * subject and header text that can contain tags. onCreate wires up the preferences and calls
 * loadCounters, which creates the ActionBarHelper that supplies the address and calls refresh when
 * the counters need reloading. An EMailTemplate is built from the preference values; onNewIntent
 * replaces it from a "Template" extra, and a menu item passes its name to a save dialog. send
 * checks the input, builds the message intent and starts it through createChooserIntent.
 */
package org.briritia.domometer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.briritia.domometer.model.Counter;
import org.briritia.domometer.data.EMailTemplate;
import org.briritia.domometer.data.MonthData;
import org.briritia.domometer.dialogs.TemplateNameDialog;
import org.briritia.domometer.prefs.EMailPreference;
import org.briritia.domometer.prefs.MonthYearPreference;
import org.briritia.domometer.prefs.MultiSelectListPreference;
import org.briritia.domometer.prefs.RadioPreference;
import org.briritia.domometer.prefs.TaggedTextPreference;
import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.utils.FileHelper;
import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.utils.ReportBuilder;

public class SendEMailActivity extends SherlockPreferenceActivity implements ActionBarHelper.ReloadListener
{
	/**
	 * Builds a chooser limited to apps that handle mailto: links. Each of them gets a copy of the
	 * given ACTION_SEND intent bound to its package. With mail apps A, B and C, C's copy becomes
	 * the chooser's base intent and A and B become the initial intents. If no app handles mailto:,
	 * the chooser covers the original intent and so every app that accepts its type.
	 */
	@SuppressWarnings("deprecation")
	final Intent createChooserIntent(Intent intent, String title)
	{
		Uri uri = Uri.parse("mailto:");
		
		Intent mailIntent = new Intent(Intent.ACTION_SENDTO, uri);
		
		List<ResolveInfo> resolvedInfoActivities = getPackageManager().queryIntentActivities(mailIntent, 0);
		
		List<Intent> targetShareIntents = new ArrayList<Intent>();
		
		if(!resolvedInfoActivities.isEmpty())
		{
			for(ResolveInfo info : resolvedInfoActivities)
			{
				String packageName = info.activityInfo.packageName;
			
				Intent targetShareIntent = new Intent(Intent.ACTION_SEND);
				
				targetShareIntent.setType(intent.getType());
				targetShareIntent.putExtra(Intent.EXTRA_EMAIL, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
				targetShareIntent.putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra(Intent.EXTRA_SUBJECT)); 
				targetShareIntent.putExtra(Intent.EXTRA_TEXT, intent.getCharSequenceExtra(Intent.EXTRA_TEXT));
				
				// The stream extra is copied only when present, so text-format messages get no
				// attachment.
				if(intent.hasExtra(Intent.EXTRA_STREAM))
				{
					targetShareIntent.putExtra(Intent.EXTRA_STREAM, (Parcelable)intent.getParcelableExtra(Intent.EXTRA_STREAM));
				}
			
				targetShareIntent.setPackage(packageName);
				
				targetShareIntents.add(targetShareIntent);
			}
		}
		
		Intent result;
		
		if(targetShareIntents.size() > 0)
		{
			// The last copy is removed from the list before the rest become EXTRA_INITIAL_INTENTS,
			// so no app appears twice.
			result = Intent.createChooser(targetShareIntents.remove(targetShareIntents.size() - 1), title);
			
			result.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[] {}));
		}
		else
		{
			result = Intent.createChooser(intent, title);
		}
		
		return result;
	}
	
	@SuppressLint("ShowToast")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Call super implementation
		super.onCreate(savedInstanceState);
		
		// Read preferences
		addPreferencesFromResource(R.xml.send_email_prefs);
		setContentView(R.layout.send_email_layout);
		
		// Get fields data
		int month = getIntent().getIntExtra("Month", Helpers.getCurrentMonth());
		
		// Init preferences
		this.monthPreference = (MonthYearPreference)findPreference("EMailMonth");
		this.emailPreference = (EMailPreference)findPreference("EMail");
		this.subjectPreference = (TaggedTextPreference)findPreference("EMailSubject");
		this.headerPreference = (TaggedTextPreference)findPreference("EMailHeader");
		this.formatPreference = (RadioPreference)findPreference("EMailFormat");
		this.countersPreference = (MultiSelectListPreference)findPreference("EMailCounters");
		this.readingsPreference = (RadioPreference)findPreference("EMailReadings");
		
		this.monthPreference.setYearMonth(month);
		// Address, subject and header start from their shared preference values, or from empty
		// strings if nothing is stored.
		this.emailPreference.setEmail(PreferenceManager.getDefaultSharedPreferences(this).getString("EMail", ""));
		this.subjectPreference.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("EMailSubject", ""));
		this.headerPreference.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("EMailHeader", ""));
		
		this.formatPreference.setEntriesFromResources(R.array.listEMailFormatStrings, R.array.listEMailFormatValues);
		this.readingsPreference.setEntriesFromResources(R.array.listReadings, R.array.listReadingsValues);
		
		// The e-mail preference's neutral button opens help through EMailHelpListener.
		this.emailPreference.setNeutralButton(getString(R.string.help), new EMailHelpListener(this));
		
		this.subjectPreference.setOnPreferenceClickListener(new EMailSubjectClickListener(this));
		this.headerPreference.setOnPreferenceClickListener(new EMailHeaderClickListener(this));
		
		findViewById(R.id.send).setOnClickListener(new EMailSendListener(this));
		
		// Load data
		loadCounters();
		
		this.template = new EMailTemplate();
		
		this.template.name = getString(R.string.template_name_default);
		this.template.email = this.emailPreference.getEmail();
		this.template.subject = this.subjectPreference.getText();
		this.template.header = this.headerPreference.getText();
		this.template.format = Integer.parseInt(this.formatPreference.getValue());
		this.template.counters = this.countersPreference.getSelectedValues();
		this.template.readings = Integer.parseInt(this.readingsPreference.getValue());		
	}
	
	@Override
	public boolean onCreateOptionsMenu(final com.actionbarsherlock.view.Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.menu_send_email, menu);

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
		else if(itemId == R.id.menu_send_email_save_template)
		{
			TemplateNameDialog dialog = new TemplateNameDialog(this, R.layout.save_template_dialog);
			
			dialog.setTitle(getString(R.string.template_name));
			dialog.setTemplateName(this.template.name);
			dialog.setOnSaveListener(new EMailSaveTemplateListener(this, dialog));
			dialog.show();
		}
		else if(itemId == R.id.menu_send_email_templates_list)
		{
			startActivity(new Intent(getApplicationContext(), EMailTemplatesListActivity.class));			
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		// Without a "Template" extra the template and all preferences keep their current values.
		EMailTemplate template = (EMailTemplate)intent.getSerializableExtra("Template");
		
		if(template != null)
		{
			this.template = template;
			this.emailPreference.setEmail(this.template.email);
			this.subjectPreference.setText(this.template.subject);
			this.headerPreference.setText(this.template.header);
			this.formatPreference.setValue(String.valueOf(this.template.format));
			this.countersPreference.setSelectedValues(this.template.counters);
			this.readingsPreference.setValue(String.valueOf(this.template.readings));
		}
	}

	/* ADDRESS */
	
	private void loadCounters()
	{
		// A new ActionBarHelper is made on each load, with this activity as its reload listener,
		// so its refresh callback runs this method again.
		this.addressSource = new ActionBarHelper(this, getSupportActionBar(), getString(R.string.send_readings_title), this);
		
		DatabaseHelper db = new DatabaseHelper(this); db.open();
		this.counters = db.getCounters(1);
		db.close();
		
		// entries and values are parallel arrays: index i holds the name and the id as a string of
		// the same counter.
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
	
	/* SEND */
	
	// Builds the readings message (as text or as an HTML attachment) and opens the mail chooser
	static void send(SendEMailActivity activity)
	{
		// Addresses are validated first, so a bad address stops the send before any report is
		// built.
		if(!activity.emailPreference.hasValidEmails())
		{
			Toast.makeText(activity, R.string.wrong_email, Toast.LENGTH_SHORT).show();
		}
		else
		{
			List selectedCounters = activity.countersPreference.getSelectedValues();
			
			// Only the total number of counters is checked here; the selection is passed on to
			// ReportBuilder as is.
			if(activity.counters.size() == 0)
			{
				Toast.makeText(activity, R.string.no_counters, Toast.LENGTH_SHORT).show();
			}
			else
			{
				int format = Integer.parseInt(activity.formatPreference.getValue());
				int readingsType = Integer.parseInt(activity.readingsPreference.getValue());
				
				Uri attachment = null;
				String readingsText = "";
				
				// Format 1 builds HTML readings and saves them as <readings file name>.html
				// directly under the external storage root, to be sent as an attachment. A null
				// report or a failed save ends the send with a toast.
				if(format == 1)
				{
					String readingsHtml = ReportBuilder.getReadingsHtml(activity, activity.monthPreference.getYearMonth(), selectedCounters, readingsType);
					
					if(readingsHtml == null)
					{
						Toast.makeText(activity, R.string.no_readings, Toast.LENGTH_SHORT).show();
						return;
					}
					
					attachment = FileHelper.saveFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
							+ activity.getString(R.string.readings_file_name) + ".html", readingsHtml);
					
					if(attachment == null)
					{
						Toast.makeText(activity, R.string.send_email_error, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
				// Format 0 puts the readings text into the body. With any other format value,
				// readingsText stays empty and no file is attached.
				if(format == 0)
				{
					readingsText = ReportBuilder.getReadingsText(activity, activity.monthPreference.getYearMonth(), selectedCounters, readingsType);
					
					if(readingsText == null)
					{
						Toast.makeText(activity, R.string.no_readings, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
				int month = activity.monthPreference.getYearMonth();
				String address = activity.addressSource.getAddress();
				
				DatabaseHelper db = new DatabaseHelper(activity);
				db.open();
				MonthData monthData = db.getMonth(month);
				db.close();
				
				// These tag values are what applyTags can substitute into the subject and header:
				// the month number, the action bar address, the stored month data and the current
				// time.
				Map<String, Object> tags = new HashMap<String, Object>();
				tags.put("monthyear", month);
				tags.put("address", address);
				tags.put("month", monthData);
				tags.put("now", new Date());
				
				String subject = ReportBuilder.applyTags(activity, activity.subjectPreference.getText(), tags);
				String header = ReportBuilder.applyTags(activity, activity.headerPreference.getText(), tags);
				
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/html");
				intent.putExtra(Intent.EXTRA_EMAIL, activity.emailPreference.getEmails());
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				// The body is header, readings text and the sent_via footer joined as HTML and
				// converted to styled text by Html.fromHtml.
				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(header + readingsText + activity.getString(R.string.sent_via)));
				
				if(format == 1)
				{
					intent.putExtra(Intent.EXTRA_STREAM, attachment);
				}
				
				// The chooser from createChooserIntent offers mail apps first, when any exist.
				activity.startActivity(activity.createChooserIntent(intent, activity.getString(R.string.send_choose)));
			}
		}
	}
	
	/* DATA */
	
	EMailTemplate template;
	
	MonthYearPreference monthPreference;
	EMailPreference emailPreference;
	TaggedTextPreference subjectPreference;
	TaggedTextPreference headerPreference;
	RadioPreference formatPreference;
	MultiSelectListPreference countersPreference;
	RadioPreference readingsPreference;
	
	List counters;
	ArrayList readingsList;
	
	ActionBarHelper addressSource;

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == RESULT_OK)
		{
			String text = data.getStringExtra("text");
			
			// Request code 0 returns the subject text and 1 the header text; results with other
			// codes are ignored.
			if(requestCode == 0)
			{
				this.subjectPreference.setText(text);
			}
			
			if(requestCode == 1)
			{
				this.headerPreference.setText(text);
			}
		}
	}
}
