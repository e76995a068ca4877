/*
 * Shows the stored alarms in a list and lets the user add, edit, enable, disable or delete them.
 * loadAlarms reads every alarm with a short open/read/close of DatabaseHelper, then builds the
 * list with its adapter, empty view, add button and listeners. It runs again on onNewIntent and
 * after each enable or disable. Adding and editing both start AlarmActivity with the Alarm as the
 * "Alarm" extra. The context menu acts on selectedAlarm, which must name the pressed row before
 * the menu is built.
 */
package org.briritia.domometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import java.util.List;

import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.model.Alarm;
import org.briritia.domometer.notifications.AlarmReceiver;

public class AlarmsListActivity extends SherlockActivity {
    private static final String TAG = AlarmsListActivity.class.getSimpleName();
    ListView listView;
    Alarm selectedAlarm = null;
    List<Alarm> alarms = null;        
            
    /**
     * Rebuilds the whole screen from the database instead of updating the existing adapter, so a
     * call after any change shows the stored rows; the title, adapter and listeners are set again
     * on each call.
     */
    private void loadAlarms(){
        getSupportActionBar().setTitle(getString(R.string.settings_notifications));
        getSupportActionBar().setHomeButtonEnabled(true);
        
        DatabaseHelper mHelper = new DatabaseHelper(this);        
        mHelper.open();
        alarms = mHelper.getAlarms();
        mHelper.close();
        listView = (ListView) findViewById(R.id.list);
        AlarmsAdapter adapter = new AlarmsAdapter(this, alarms);
        
        View emptyList = findViewById(R.id.empty);
        listView.setEmptyView(emptyList);
        TextView emptyText = (TextView) findViewById(R.id.empty_text);
        // The empty-list text resource is parsed as HTML, so tags in it render as formatting.
        emptyText.setText(Html.fromHtml(getString(R.string.alarms_list_empty)));           
        
        Button addButton = (Button) findViewById(R.id.add);
        addButton.setText(R.string.add_alarm);
        addButton.setOnClickListener(new AddAlarmClickListener(this));
        
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AlarmItemClickListener(this)); 
        // Registering the list lets a long press open the menu built in onCreateContextMenu.
        registerForContextMenu(listView);  
        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(new AlarmItemLongClickListener(this));
    }
    
    final void editAlarm(Alarm alarm){
        Intent intent = new Intent(this, AlarmActivity.class);
        intent.putExtra("Alarm", alarm);
        startActivity(intent);
    }
        
    /**
     * The order matters: the new flag is written to the database first, then the same alarm, now
     * carrying that flag, is passed to AlarmReceiver.scheduleAlarm, and last the list is reloaded
     * so the row and the Enable/Disable choice show the saved value.
     */
    private void setAlarmEnabled(Alarm alarm, boolean enabled){
        alarm.enabled = enabled;
        //  Update database
        DatabaseHelper mHelper = new DatabaseHelper(this);
        mHelper.open();
        mHelper.saveAlarm(alarm);
        mHelper.close();
        //  Enable/disable
        AlarmReceiver.getInstance().scheduleAlarm(this, alarm);
        //  Refresh list
        loadAlarms();
    }
    
    final void addAlarm(){
        // A new Alarm goes to the same editor as an existing one, as the "Alarm" extra.
        editAlarm(new Alarm());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the action bar menu after a configuration change that this activity handles
        // itself.
        supportInvalidateOptionsMenu();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_alarms_list_item_delete){
            // Captured in a final local so the confirm listener keeps the alarm chosen now, even
            // if selectedAlarm changes before the user answers.
            final Alarm alarm = selectedAlarm;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.delete_alarm_confirm)
            .setCancelable(false)
            .setTitle(R.string.warning)
            .setPositiveButton(android.R.string.yes, new DeleteAlarmConfirmListener(this, alarm))
            .setNegativeButton(android.R.string.no, new CancelAlarmDeleteListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else if (id == R.id.menu_alarms_list_item_edit){
            editAlarm(selectedAlarm);
        } else if (id == R.id.menu_alarms_list_item_enable){
            setAlarmEnabled(selectedAlarm, true);
        } else if (id == R.id.menu_alarms_list_item_disable){
            setAlarmEnabled(selectedAlarm, false);
        }
        return super.onContextItemSelected(item);
    }     

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);         
        
        setContentView(R.layout.alarms_list_layout);      
        
        loadAlarms();
    } 

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // With no selected alarm no items are inflated and the menu stays empty. For an enabled
        // alarm only Disable is kept, for a disabled one only Enable.
        if (selectedAlarm != null)
        {
            menu.setHeaderTitle(R.string.menu_actions);
            android.view.MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_alarms_list_item, menu);               

            // Remove unwanted menu items
            if (selectedAlarm.enabled){
                menu.removeItem(R.id.menu_alarms_list_item_enable);
            } else {
                menu.removeItem(R.id.menu_alarms_list_item_disable);
            }

            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_alarms_list, menu);
        return super.onCreateOptionsMenu(menu);
    }    
    
    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads from the database so that arriving through a new intent shows the current stored
        // alarms.
        loadAlarms();
    }    
    
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The home icon acts as Back.
            onBackPressed();
        } else if (id == R.id.menu_alarms_list_add){
            addAlarm();
        }
        return super.onOptionsItemSelected(item);
    }
}
