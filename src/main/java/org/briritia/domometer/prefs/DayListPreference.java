/*
 * Edits a list of day numbers as comma-separated text and shows it, normalized, in the summary.
 * The days field holds the current text. It is first read from the XML android:defaultValue
 * attribute, then replaced in onSetInitialValue, and it is copied into the edit field whenever the
 * dialog is built. On OK, onDialogClosed checks the text with isValidDays and rewrites it through
 * parseDays and formatDays before the parent stores it. updateSummary runs after each change to
 * days.
 */
package org.briritia.domometer.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.briritia.domometer.R;

public class DayListPreference extends EditTextPreference  {
    
    private String days;
    private DialogInterface.OnClickListener neutralListener = null;
    private CharSequence neutralText = null;

    public DayListPreference(Context context) {
        super(context, null);
        loadAttributes(null);
    }

    public DayListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            days = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", 
                    "defaultValue");
        }
        // Only digits, commas and spaces can be typed; range and layout checks happen when the
        // dialog closes.
        getEditText().setKeyListener(
                DigitsKeyListener.getInstance("0123456789, "));
        updateSummary();
    }

    // No days yet (no default value given) is an empty list.
    private Integer[] getDayValues() {
        return days == null ? new Integer[0] : parseDays(days);
    }
    
    /**
     * Splits on commas, trims and parses each part, drops repeats and sorts ascending, so "15,
     * 3,3" gives [3, 15]. A part that is not an integer throws NumberFormatException, so text
     * should pass isValidDays first.
     */
    public static Integer [] parseDays(String s) {
        List<Integer> result = new ArrayList<Integer>();
        for (String str : s.split("\\,")) {
            int i = Integer.parseInt(str.trim());
            if (!result.contains(i)) {
                result.add(i);
            }
        }
        Integer [] intArray = result.toArray(new Integer[result.size()]);
        Arrays.sort(intArray);
        return intArray;
    }

    /**
     * Joins with ", " and no trailing separator: [3, 15] gives "3, 15", and an empty array gives
     * "".
     */
    private static String formatDays(Integer[] days) {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i < days.length; i++) {
            sb.append(String.valueOf(days[i]));
            if (i < (days.length - 1)) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }
    
    private void updateSummary() {
        // The summary resource text is appended directly after the formatted list.
        setSummary( formatDays( getDayValues() )
                + getContext().getString(R.string.pref_notify_date_summary) );
    }
    
    /**
     * Accepts only non-empty comma lists whose items, with spaces removed, are integers from 1 to
     * 31. " 1 , 15 " passes; "0", "32", "1,,2" and ",5" fail.
     */
    private static boolean isValidDays(String s) {
        if (s == null || s.length() <= 0) {
            return false;
        }
        s = s.replace(" ", "");
        if (s.contains(",,") || s.startsWith(",") || s.endsWith(",")) {
            return false;
        }
        String [] ss = s.split("\\,");
        for (String str : ss) {
            try {
                int i = Integer.parseInt(str.trim());
                if (i <= 0 || i > 31) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    public final String getDays() {
        return days;
    }

    public final void setDays(String days) {
        this.days = days;
        updateSummary();
    }

    // The stored days when the preference persists them, else the default value.
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.onSetInitialValue(restoreValue, defaultValue);
        this.days = getText();
        updateSummary();
    }

    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();
        getEditText().setText(this.days);
        return view;
    }
    
    @Override
    protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
        super.onAddEditTextToDialogView(dialogView, editText);
        getEditText().setText(this.days);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            String s = getEditText().getText().toString();
            if (isValidDays(s)) {
                // Normalizing before the parent stores the field text means "15,3, 3" is saved and
                // shown as "3, 15".
                s = DayListPreference.formatDays(
                        DayListPreference.parseDays(s) );
                getEditText().setText(s);
                super.onDialogClosed(true);
                this.days = s;
                updateSummary();
            } else {
                // Invalid text is not stored, days keeps its previous value, and the summary is
                // redrawn from it.
                super.onDialogClosed(false);
                updateSummary();
            }
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // The neutral button is added only when a label or a listener is set on this instance.
        if (neutralText != null || neutralListener != null) {
            builder.setNeutralButton(neutralText, neutralListener);
        }
    }

}
