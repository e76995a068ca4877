/*
 * Edits a comma-separated list of e-mail addresses stored as one string. isValidEmailList trims
 * each address and matches it against Patterns.EMAIL_ADDRESS, and its result drives both the
 * summary and whether a dialog result is stored. The summary shows the XML summary when the text
 * is empty, the list when it is valid, and an error string otherwise. Callers can read the stored
 * list whole, as trimmed addresses or as a validity flag. They can also add a neutral dialog
 * button before the dialog is shown.
 */
package org.briritia.domometer.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import org.briritia.domometer.R;

public class EMailPreference extends EditTextPreference {
    
    private String defaultSummary = "";
    private DialogInterface.OnClickListener neutralListener = null;
    private CharSequence neutralText = null;

    public EMailPreference(Context context) {
        super(context, null);
        initDefaultSummary();
    }

    public EMailPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultSummary();
    }
    
    private void initDefaultSummary() {
        // Captures the summary given in XML before any update replaces it, so that an empty list
        // can fall back to it.
        defaultSummary = (String) getSummary();
        getEditText().setInputType(
                InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
    
    private void updateSummary() {
        String s = getText();
        if (s == null || s.equals("")) {
            setSummary(defaultSummary);
        } else {
            if (isValidEmailList(s)) {
                setSummary(s);
            } else {
                setSummary(getContext().getString(R.string.wrong_email));
            }
        }
    }

    public final String getEmail() {
        return super.getPersistedString("");
    }
    
    /**
     * Takes effect the next time the dialog builder is prepared.
     */
    public final void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.neutralListener = listener;
        this.neutralText = text;
    }

    /**
     * Stores the value as given, without validation; an invalid value puts the error text in the
     * summary.
     */
    public final void setEmail(String value) {
        super.setText(value);
        super.persistString(value);
        updateSummary();
    }
    
    public final boolean hasValidEmails() {
        return isValidEmailList(getPersistedString(""));
    }

    public final String[] getEmails() {
        String[] result = getPersistedString("").split(",");
        for (int i = 0; i < result.length; i++) {
            result[i] = result[i].trim();
        }
        return result;
    }

    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();
        getEditText().setText(getText());
        return view;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The super call stores the entered text only when it is a valid list. An invalid one
        // keeps the stored list and shows the error toast.
        String s = getEditText().getText().toString();
        super.onDialogClosed(positiveResult && isValidEmailList(s));
        if (positiveResult) {
            if (isValidEmailList(s)) {
                persistString(s);
                updateSummary();
            } else {
                updateSummary();
                Toast.makeText(getContext(), R.string.wrong_email,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    private static boolean isValidEmailList(String emails) {
        boolean result = true;
        if (emails == null || emails.length() <= 0) {
            return false;
        }
        for (String email : emails.split(",")) {
            result &= (email == null ? false : Patterns.EMAIL_ADDRESS
                    .matcher(email.trim())
                    .matches());
        }
        return result;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        if (neutralText != null || neutralListener != null) {
            builder.setNeutralButton(neutralText, neutralListener);
        }
    }

}
