/*
 * Lists bills from the database and lets the user add, open, edit or delete them. loadBills
 * rebuilds the action bar helper, the add button and the list from DatabaseHelper.getBills. It
 * runs again on onNewIntent and whenever ActionBarHelper calls refresh through ReloadListener.
 * Adding creates a Bill for the house currently selected in ActionBarHelper, and opening or
 * editing passes the Bill to BillActivity as the "Bill" extra. Context actions apply to
 * selectedBill.
 */
package org.briritia.domometer;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import java.util.List;

import org.briritia.domometer.utils.DatabaseHelper;
import org.briritia.domometer.model.Bill;

public class BillsListActivity extends SherlockActivity implements ActionBarHelper.ReloadListener {
    ListView listView;
    private BillsAdapter adapter;
    private ActionBarHelper actionHelper;
    Bill selectedBill = null;
    /**
     * Kept as a raw List and handed to BillsAdapter unchecked.
     */
    @SuppressWarnings("rawtypes")
    private List bills = null;
    
    /**
     * Static entry point that lets code holding the activity reach the private openBill.
     */
    static void showBill(BillsListActivity activity, Bill bill) {
        activity.openBill(bill);
    }
    
    private void openBill(Bill bill){
        Intent intent = new Intent(this, BillActivity.class);
        intent.putExtra("Bill", bill);
        startActivity(intent);
    }
    
    @SuppressWarnings("unchecked")
    final void loadBills(){
        // A new ActionBarHelper is made on every load, with this activity as the listener it calls
        // to reload; the options menu is then rebuilt.
        actionHelper = new ActionBarHelper(this, getSupportActionBar(), getString(R.string.bills), this);
        supportInvalidateOptionsMenu();
        
        Button b = (Button) findViewById(R.id.add_bill);
        b.setOnClickListener(new AddBillClickListener(this));

        DatabaseHelper mHelper = new DatabaseHelper(this);
        mHelper.open();
        bills = mHelper.getBills();
        mHelper.close();
        listView = (ListView) findViewById(R.id.list);
        
        adapter = new BillsAdapter(this, bills);
        
        View emptyList = findViewById(android.R.id.empty);
        listView.setEmptyView(emptyList);     
        
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BillItemClickListener(this)); 
        registerForContextMenu(listView);  
        listView.setLongClickable(true);
        listView.setOnItemLongClickListener(new BillItemLongClickListener(this));
    }
    
    final void addBill(){
        Bill bill = new Bill();
        // The new bill belongs to the house selected in actionHelper, so loadBills must have run
        // before this.
        bill.houseId = actionHelper.getSelectedHouseId();
        openBill(bill);
    }
    
    @Override
    public final void refresh() {
        loadBills();
    }      

    @Override
    public final boolean canSelect(long id){
      // Every id may be selected.
      return true;
    }         

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        supportInvalidateOptionsMenu();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_bills_list_item_delete){
            // Captured in a final local so the delete listener keeps the bill chosen now, even if
            // selectedBill changes before the user answers.
            final Bill bill = selectedBill;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.dialog_delete_bill_confirm)
            .setCancelable(false)
            .setTitle(R.string.warning)
            .setPositiveButton(android.R.string.yes, new DeleteBillConfirmListener(this, bill))
            .setNegativeButton(android.R.string.no, new CancelBillDeleteListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        } else if (id == R.id.menu_bills_list_item_edit){
            openBill(selectedBill);
        }
        return super.onContextItemSelected(item);
    }  
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);         
        
        setContentView(R.layout.bills_list_layout);
        
        loadBills();
    } 
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // With no selected bill the menu gets no items.
        if (selectedBill != null)
        {
            menu.setHeaderTitle(R.string.menu_actions);
            android.view.MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_bills_list_item, menu);           
            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_bills_list, menu);    
        return super.onCreateOptionsMenu(menu);
    }    
    
    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads from the database so that arriving through a new intent shows the current stored
        // bills.
        loadBills();
    }    
    
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        int id = item.getItemId();  
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_bills_list_add){
            addBill();
        }
        return super.onOptionsItemSelected(item);
    }
}
