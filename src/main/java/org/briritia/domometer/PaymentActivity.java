/*
 * Edits one Payment received in the launching intent's "Payment" extra. onCreate copies the
 * payment's type, description and amount into three preferences, and the save button's listener
 * calls save. save copies the values back, checks them, stores the payment through DatabaseHelper
 * and returns it under the same "Payment" key, so the caller reads it back the same way it sent
 * it. The cancel button gets its own listener, and the home item goes through onBackPressed.
 */
package org.briritia.domometer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

import org.briritia.domometer.data.Payment;
import org.briritia.domometer.prefs.PricePreference;
import org.briritia.domometer.prefs.RadioPreference;
import org.briritia.domometer.prefs.TextPreference;
import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.utils.Helpers;

public class PaymentActivity extends SherlockPreferenceActivity 
{
	@SuppressLint("ShowToast")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Call super implementation
		super.onCreate(savedInstanceState);
		
		// Read preferences
		addPreferencesFromResource(R.xml.payment_prefs);
		// The layout is set after the preference XML is loaded, and it must contain the save and
		// cancel buttons looked up at the end of this method.
		setContentView(R.layout.payment_layout);
		
		// Load data object
		if(getIntent().hasExtra("Payment"))
		{
			try
			{
				this.payment = (Payment)getIntent().getSerializableExtra("Payment");
			}
			catch(Exception e) {}
		}
		
		// Set menu bar title
		getSupportActionBar().setTitle(R.string.payment_title);
		// The subtitle is built from the payment's month, so the payment must already be loaded
		// from the intent at this point.
		getSupportActionBar().setSubtitle(Helpers.formatMonth(this, this.payment.month));
		getSupportActionBar().setHomeButtonEnabled(true);
		
		// Init preferences
		this.paymentType = (RadioPreference)findPreference("PaymentType");
		this.paymentType.setEntriesFromResources(R.array.listPaymentTypesStrings, R.array.listPaymentTypesValues);
		// The payment keeps its type as an int but the radio works with strings, so it is
		// converted here and converted back with Integer.valueOf in save.
		this.paymentType.setValue(String.valueOf(this.payment.type));		
		this.description = (TextPreference)findPreference("PaymentDescription");
		this.description.saveText(this.payment.description);
		this.description.setText(this.payment.description);
		this.amount = (PricePreference)findPreference("PaymentAmount");
		this.amount.setPrice(this.payment.amount);
		
		// Buttons
		findViewById(R.id.save).setOnClickListener(new PaymentSaveListener(this));
		findViewById(R.id.cancel).setOnClickListener(new PaymentCancelListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		final int itemId = item.getItemId();
	    
	    if(itemId == android.R.id.home)
		{
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}
	
	// Checks the entered data, stores the payment and returns it to the caller
	static void save(PaymentActivity activity)
	{
		// All three fields are copied into the payment before validation, so a rejected attempt
		// still leaves the edits in the object, and the next attempt overwrites them again.
		activity.payment.type = Integer.valueOf(activity.paymentType.getValue());
		activity.payment.description = activity.description.getText();
		activity.payment.amount = activity.amount.getPrice();
		
		// The description is checked before the amount, and a whitespace-only description such as
		// "  " counts as empty after trim.
		if((activity.payment.description != null) && !activity.payment.description.trim().equals(""))
		{
			// This is an exact comparison, so any nonzero amount passes, including a negative one.
			if(activity.payment.amount == 0.0)
			{
				Toast.makeText(activity, R.string.specify_payment_amount, Toast.LENGTH_SHORT).show();
			}
			else
			{
				DatabaseHelper db = new DatabaseHelper(activity.getApplicationContext());
				db.open();
				// The object returned by savePayment replaces the edited one, so the caller
				// receives what the database helper handed back.
				activity.payment = db.savePayment(activity.payment);
				db.close();
				
				Intent intent = new Intent();
				// The payment travels as a Serializable extra, which matches the
				// getSerializableExtra call in onCreate.
				intent.putExtra("Payment", activity.payment);
				activity.setResult(RESULT_OK, intent);
				activity.finish();
			}
		}
		else
		{
			Toast.makeText(activity, R.string.specify_payment_description, Toast.LENGTH_SHORT).show();
		}
	}
	
	// Data
	
	Payment payment;
	
	/**
	 * These preferences are assigned only in onCreate, and save reads all three, so save must not
	 * run before onCreate.
	 */
	RadioPreference paymentType;
	TextPreference description;
	PricePreference amount;
}
