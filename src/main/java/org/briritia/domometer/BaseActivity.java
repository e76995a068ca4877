/*
 * Main screen: on each resume it checks that external storage is mounted, that the database opens,
 * and, for the free version, that counter and service limits are not exceeded, with a dialog for
 * each failure. Only when checkDatabase returns true does setupButtons run maintenance, show the
 * changelog if needed, wire the navigation buttons and set initialized, which gates the Settings
 * menu item. An intent with an "Alarm" extra, at creation or through onNewIntent, shows a
 * notification dialog. Its Remind later button leads to showRemindLaterDialog and then
 * remindLater, which schedules a copy of the alarm through AlarmReceiver.
 */
package org.briritia.domometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Calendar;

import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.utils.DbStatus;
import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.utils.Maintenance;
import org.briritia.domometer.model.Alarm;
import org.briritia.domometer.notifications.AlarmReceiver;

public class BaseActivity extends SherlockActivity {  
    
    /**
     * True only after setupButtons got through its checks; cleared at the start of each setup.
     */
    private boolean initialized = false;

    
    /**
     * The extra is removed after it is read, so handling the same intent again does not show the
     * dialog twice.
     */
    private void handleIntent(Intent intent){
        if (intent.hasExtra("Alarm")){
            Alarm alarm = (Alarm) intent.getSerializableExtra("Alarm");                
            intent.removeExtra("Alarm");
            if (alarm != null){
                // The Accept button has no listener and only closes the dialog.
                AlertDialog.Builder dialog = new  AlertDialog.Builder(BaseActivity.this)
                .setTitle(getString(R.string.notification_title))
                .setCancelable(true)
                .setPositiveButton(R.string.accepted, null)
                .setNegativeButton(R.string.remind_later, new RemindLaterListener(this, alarm))
                .setMessage(alarm.text);
                dialog.create().show();
            }
        }
    }
    
    /**
     * delayNames and delayValues are parallel resource arrays: the row at position i shows
     * delayNames[i] and stands for delayValues[i]. The first row is checked by default.
     */
    static void showRemindLaterDialog(BaseActivity activity, Alarm alarm) {
        View view = View.inflate(new ContextThemeWrapper(activity, R.style.dialog), R.layout.list_dialog, null);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        String[] delayNames = activity.getResources().getStringArray(R.array.listDelayTimingsStrings);
        String[] delayValues = activity.getResources().getStringArray(R.array.listDelayTimingsValues);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice,
                android.R.id.text1, delayNames));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(0, true);
        // The dialog is built before the row listener is attached, because that listener is given
        // the dialog itself.
        AlertDialog dialog = new AlertDialog.Builder(activity)
        .setTitle(activity.getString(R.string.remind_later))
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok, new RemindLaterOkListener(activity, listView, alarm, delayValues))
        .setView(view)
        .create();
        listView.setOnItemClickListener(new DelayItemClickListener(activity, alarm, delayValues, dialog));
        dialog.show();
    }
    
    /**
     * delay is in milliseconds, and zero or a negative value schedules nothing. The reminder is a
     * separate Alarm marked delayed, with its own id. For example, Math.random() = 0.5 gives
     * (int) 4500.5 + 1000 = 5500.
     */
    static void remindLater(BaseActivity activity, Alarm alarm, long delay) {
        if (delay > 0L) {
            // The reminder fires at now plus delay; a delay of 600000 ms fires ten minutes from
            // now.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Calendar.getInstance().getTimeInMillis() + delay);
            // new Alarm(alarm) is a separate object, so setting delayed and a new id on it leaves
            // the passed alarm's own fields as they were.
            Alarm reminder = new Alarm(alarm);
            reminder.delayed = true;
            //  Random id in range 1000..10000
            reminder.id = (int) (Math.random() * 9001.0) + 1000;
            AlarmReceiver.delayAlarm(activity, reminder, calendar.getTime());
        }
    }
    
    /**
     * Returns true only when every check passes; each failed check shows its own non-cancelable
     * dialog.
     */
    private boolean checkDatabase(){
        boolean result = false;
        //  Check SD-card access
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            AlertDialog.Builder sdCardDialog = new AlertDialog.Builder(BaseActivity.this)
            .setTitle(null)                
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, new SdCardDialogListener(this))
            .setMessage(R.string.sd_card_unaccessible);
            sdCardDialog.create().show();            
        } else {     
            //  Open or create database
            DatabaseHelper mHelper = new DatabaseHelper(getApplicationContext());
            // The helper is opened only to learn the DbStatus and is closed right away.
            DbStatus status = mHelper.open();
            mHelper.close();
            // DB_OPEN_FAILED and DB_UPGRADE_FAILED show a warning and then go on to the
            // free-version check, so the result can still be true; DB_DOWNGRADE_FAILED returns
            // false at once. Other statuses show nothing.
            switch (status){
                case DB_OPEN_FAILED:
                    new AlertDialog.Builder(BaseActivity.this)
                        .setTitle(R.string.warning)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, null)
                        .setMessage(R.string.db_corrupted).create().show();
                    break;
                case DB_DOWNGRADE_FAILED:
                    new AlertDialog.Builder(BaseActivity.this)
                        .setTitle(R.string.warning)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DbDowngradeListener(this))
                        .setMessage(R.string.db_downgrade_not_allowed).create().show();
                     return result;
                case DB_UPGRADE_FAILED:
                    new AlertDialog.Builder(BaseActivity.this)
                        .setTitle(R.string.warning)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, null)
                        .setMessage(R.string.db_upgrade_failed).create().show(); 
                    break;                    
            }            
            //  Check paid/free limits
            if (Helpers.isFreeVersion(this)) {  
                DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
                dbHelper.open();
                int counters = dbHelper.getCounters(1).size();
                int services = dbHelper.getCounters(2).size();
                dbHelper.close();
                // When the limit is exceeded, the Buy / No thanks dialog is shown and false is
                // returned, so the buttons stay unwired.
                if (Helpers.isFreeLimitExceeded(counters, services)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.free_limit_exceeded)
                    .setCancelable(false)
                    .setPositiveButton(R.string.buy, new BuyListener(this))
                    .setNegativeButton(R.string.no_thanks, new NoThanksListener(this));        
                    AlertDialog alert = builder.create();
                    alert.show();
                    return result;
                }
            }            
            //  All Ok
            result = true;
        }  
        return result;
    }
    
    
    /**
     * Setup buttons
     */
    public final void setupButtons(){
        // Cleared first so a failed check leaves Settings unavailable, even if an earlier resume
        // had passed.
        initialized = false;
        if (checkDatabase()){
            // Maintenance and the changelog run only after the checks passed.
            Maintenance.perform(this.getApplicationContext());
            //  Show changelog dialog
            ChangelogDialog changelog = new ChangelogDialog(this);
            if (changelog.isNeeded()) {
                changelog.getDialog().show();
            }  
            //  Setup buttons
            Button btnMetersList = (Button) findViewById(R.id.btnCounters);
            btnMetersList.setOnClickListener(new CountersClickListener(this));
            Button btnServicesList = (Button) findViewById(R.id.btnServices);
            btnServicesList.setOnClickListener(new ServicesClickListener(this));
            Button btnEnterReadings = (Button) findViewById(R.id.btnReadings);
            btnEnterReadings.setOnClickListener(new ReadingsClickListener(this));
            Button btnGraphs = (Button) findViewById(R.id.btnGraphs);
            btnGraphs.setOnClickListener(new GraphsClickListener(this));
            Button btnOperationsList = (Button) findViewById(R.id.btnOperations);
            btnOperationsList.setOnClickListener(new OperationsClickListener(this));
            Button btnAlarmsList = (Button) findViewById(R.id.btnAlarms);
            btnAlarmsList.setOnClickListener(new AlarmsClickListener(this));
            Button btnBillsList = (Button) findViewById(R.id.btnBills);
            btnBillsList.setOnClickListener(new BillsClickListener(this));
            Button btnHousesList = (Button) findViewById(R.id.btnHouses);
            btnHousesList.setOnClickListener(new HousesClickListener(this));
            initialized = true;            
        }
    }    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);                
        
        setContentView(R.layout.activity_main);    
        ActionBar actionBar = getSupportActionBar();
        // The main screen offers no Up navigation.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        
        // Handles an "Alarm" extra in the intent that started the activity.
        handleIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // A running activity gets later intents here; getIntent still returns the first one, so
        // the new intent is passed in directly.
        handleIntent(intent);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Settings opens only after setupButtons succeeded; otherwise the item goes to the default
        // handling.
        if (item.getItemId() == R.id.menu_settings && initialized){
            Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
            startActivity(i);          
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
   
    @Override
    protected void onPause() {
        super.onPause();        
    }   
    
    @Override
    protected void onResume() {
        super.onResume();
        // The checks repeat on every resume, so their dialogs can show again, and the buttons are
        // wired once they pass.
        setupButtons();
    }
        
}
