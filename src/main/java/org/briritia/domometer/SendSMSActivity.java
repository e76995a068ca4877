/*
 * Lets the user choose a phone number, a month, counters and a readings type as preferences, then
 * sends that month's readings. onCreate binds the four preferences, sets the month from the
 * "Month" extra or the current month, and fills the counter list. send, reached through the send
 * button's listener, checks the choices, builds the text with ReportBuilder and hands it to the
 * messaging app.
 */
package org.briritia.domometer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import java.util.List;

import org.briritia.domometer.model.Counter;
import org.briritia.domometer.prefs.MonthYearPreference;
import org.briritia.domometer.prefs.MultiSelectListPreference;
import org.briritia.domometer.prefs.PhoneNumberPreference;
import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.utils.ReportBuilder;

/**
 * Sends the readings of the chosen counters for one month as an SMS through the messaging app.
 */
public class SendSMSActivity extends SherlockPreferenceActivity implements ActionBarHelper.ReloadListener
{
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.send_sms_prefs);
		setContentView(R.layout.send_sms_layout);
		
		// Without the extra, the current month is shown.
		int month = getIntent().getIntExtra("Month", Helpers.getCurrentMonth());
		
		this.numberPreference = (PhoneNumberPreference)findPreference("SMSNumber");
		this.monthPreference = (MonthYearPreference)findPreference("SMSMonth");
		this.countersPreference = (MultiSelectListPreference)findPreference("SMSCounters");
		this.readingsPreference = (ListPreference)findPreference("SMSReadings");
		
		this.monthPreference.setYearMonth(month);
		// The field starts from the value stored in shared preferences under the preference's own
		// key.
		this.numberPreference.setNumber(PreferenceManager.getDefaultSharedPreferences(this).getString("SMSNumber", ""));
		
		findViewById(R.id.send).setOnClickListener(SendSMSClickListener.create(this));
		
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
	
	/* ADDRESS */
	
	private void loadCounters()
	{
		// Every call, refresh included, makes a new ActionBarHelper with this activity as its
		// reload listener.
		new ActionBarHelper(this, getSupportActionBar(), getString(R.string.operation_send_sms_title), this);
		
		DatabaseHelper db = new DatabaseHelper(this); db.open();
		this.counters = db.getCounters(1);
		db.close();
		
		CharSequence[] entries = new CharSequence[this.counters.size()];
		CharSequence[] values = new CharSequence[this.counters.size()];
		
		// Entries and values share an index: entry i is a counter's name and value i is its id as
		// text, so the selected values are counter ids.
		for(int i = 0; i < this.counters.size(); i++)
		{
			entries[i] = ((Counter)this.counters.get(i)).name;
			values[i] = String.valueOf(((Counter)this.counters.get(i)).id);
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
	
	/* SEND */
	
	// Checks the number, counters and readings, then opens the messaging app with the readings text
	static void send(SendSMSActivity activity)
	{
		// The checks run in order and stop at the first failure with a toast: phone number, then
		// counters, then readings.
		if(!activity.numberPreference.hasValidNumber())
		{
			Toast.makeText(activity, R.string.wrong_phone_number, Toast.LENGTH_SHORT).show();
			return;
		}
		
		List selectedCounters = activity.countersPreference.getSelectedValues();
		
		// No counters in the database and no counters selected both give the same no_counters
		// message.
		if((activity.counters.size() == 0) || (selectedCounters.size() == 0))
		{
			Toast.makeText(activity, R.string.no_counters, Toast.LENGTH_SHORT).show();
			return;
		}
		
		int readingsType = Integer.parseInt(activity.readingsPreference.getValue());
		
		String text = ReportBuilder.getReadingsText(activity, activity.monthPreference.getYearMonth(), selectedCounters, readingsType);
		
		// A null text means the chosen counters have no readings for the month.
		if(text == null)
		{
			Toast.makeText(activity, R.string.no_readings, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number, with
		// sms_body as the prefilled message.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + activity.numberPreference.getNumber()));
		// The readings text is HTML for Html.fromHtml; the message carries it as plain text
		intent.putExtra("sms_body", Html.fromHtml(text).toString().trim());
		
		activity.startActivity(intent);
	}
	
	/* DATA */
	
	PhoneNumberPreference numberPreference;
	/**
	 * Set in onCreate and read by send, which receives the activity as an argument.
	 */
	MonthYearPreference monthPreference;
	MultiSelectListPreference countersPreference;
	ListPreference readingsPreference;
	
	/**
	 * The Counter objects from loadCounters, in the same order as the entries of
	 * countersPreference.
	 */
	List counters;
	
}
