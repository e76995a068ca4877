/*
 * List preference whose summary shows the label of the selected entry and whose dialog can be
 * blocked. When enabled is false, opening the dialog shows disabledText in a toast instead. That
 * text comes from the listDisabledText attribute in the app namespace or from setOptions.
 * setOptions and setValue each refresh the summary.
 */
package org.briritia.domometer.prefs;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.Toast;

public class ExtendedListPreference extends ListPreference {
    
    private Context context;
    private boolean enabled = true;
    private String disabledText = "";

    public ExtendedListPreference(Context context) {
        super(context);
        this.context = context;
    }
    
    public ExtendedListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        disabledText = attrs.getAttributeValue(
                "http://schemas.android.com/apk/org.briritia.domometer",
                "listDisabledText");
        
    }
    
    private void updateSummary() {
        CharSequence s = "";
        // Finds the entry whose value equals the current value; with no match the summary is
        // empty.
        for (int i=0; i < getEntryValues().length; i++) {
            if (getEntryValues()[i].equals(getValue())) {
                s = getEntries()[i];
                break;
            }
        }
        setSummary(s);
    }
    
    /**
     * The first three arguments are resource ids: two string arrays, then one string.
     */
    public final void setOptions(int entries, int entryValues, int disabledText,
            boolean enabled) {
        setEntries(context.getResources().getStringArray(entries));
        setEntryValues(context.getResources().getStringArray(entryValues));
        this.disabledText = context.getString(disabledText);
        this.enabled = enabled;
        updateSummary();
    }
    
    @Override
    protected void showDialog(Bundle state) {
        if (enabled) {
            super.showDialog(state);
        } else {
            Toast.makeText(context, disabledText, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        updateSummary();
    }
    
}
