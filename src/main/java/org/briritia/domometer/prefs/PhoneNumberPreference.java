/*
 * Edits a phone number stored as a string and shows it in the summary.
 * PhoneNumberUtils.isGlobalPhoneNumber judges validity. On OK an invalid number is still stored,
 * but the summary shows an error string, and an empty number shows the XML summary. The dialog
 * field is filled from the stored string each time the dialog is built.
 */
package org.briritia.domometer.prefs;

import android.content.Context;
import android.preference.EditTextPreference;
import android.telephony.PhoneNumberUtils;
import android.util.AttributeSet;
import android.view.View;

import org.briritia.domometer.R;

public class PhoneNumberPreference extends EditTextPreference {
    
    private String defaultSummary = "";
    
    public PhoneNumberPreference(Context context) {
        super(context, null);
        initDefaultSummary();
    }
    
    public PhoneNumberPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultSummary();
    }
    
    private void initDefaultSummary() {
        this.defaultSummary = (String) this.getSummary();
    }
    
    /**
     * Works from the number passed in rather than from getText.
     */
    private void updateSummary(String number) {
        if (number == null || number.equals("")) {
            setSummary(defaultSummary);
        } else {
            if (isValidNumber(number)) {
                setSummary(number);
            } else {
                setSummary(R.string.wrong_phone_number);
            }
        }
    }
    
    private static boolean isValidNumber(String input) {
        return input != null && input.length() > 0
                ? PhoneNumberUtils.isGlobalPhoneNumber(input)
                : false;
    }

    public final String getNumber() {
        return super.getPersistedString("");
    }
    
    public final void setNumber(String value) {
        // Stored directly and also passed to setText, so the preference's text matches before the
        // summary is refreshed.
        this.persistString(value);
        setText(value);
        updateSummary(value);
    }
    
    public final boolean hasValidNumber() {
        return isValidNumber(getPersistedString(""));
    }
    
    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();
        getEditText().setText(getPersistedString(""));
        return view;
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            String number = getEditText().getText().toString();
            // Stored whether or not it is valid; hasValidNumber lets callers check it later.
            persistString(number);
            updateSummary(number);
        }
    }
    
}
