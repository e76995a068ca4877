package org.briritia.domometer.prefs;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import org.briritia.domometer.R;

/**
 * Holds a file name. The summary shows the name, the XML summary when it is empty, or an error
 * string when it is invalid.
 */
public class FileNamePreference extends EditTextPreference {
    
    private String defaultSummary = "";

    public FileNamePreference(Context context) {
        super(context, null);
        initDefaultSummary();
    }

    public FileNamePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultSummary();
    }
    
    private void initDefaultSummary() {
        defaultSummary = (String) getSummary();
    }
    
    private void updateSummary() {
        String s = getText();
        if (s == null || s.equals("")) {
            setSummary(defaultSummary);
        } else {
            if (isValidFileName(s)) {
                setSummary(s);
            } else {
                setSummary(getContext().getString(R.string.wrong_file_name));
            }
        }
    }

    /**
     * Reads the persisted value, not the edit field.
     */
    public final String getFileName() {
        return super.getPersistedString("");
    }

    public final void setFileName(String value) {
        super.setText(value);
        updateSummary();
    }
    
    public final boolean hasValidFileName() {
        return isValidFileName(getPersistedString(""));
    }

    @Override
    protected View onCreateDialogView() {
        View view = super.onCreateDialogView();
        getEditText().setText(getText());
        return view;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The trimmed name goes back into the field, which the super call stores, and only when it
        // is valid. A bad name keeps the stored one and shows the error toast.
        String s = getEditText().getText().toString().trim();
        getEditText().setText(s);
        super.onDialogClosed(positiveResult && isValidFileName(s));
        if (positiveResult) {
            if (isValidFileName(s)) {
                persistString(s);
                updateSummary();
            } else {
                updateSummary();
                Toast.makeText(getContext(), R.string.wrong_file_name,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * The name is trimmed, then must be non-empty with no whitespace and none of * & ? ' ; : < > |
     * $ % / or comma. "report.csv" passes; "my file" and "a/b" fail. Because of the trim, " x.txt
     * " passes, and the dialog stores it as "x.txt".
     */
    private static boolean isValidFileName(String fileName) {
        return fileName != null && fileName.length() > 0
                ? fileName.trim().matches("^[^*&?';:<>|$%/ ,\\s]+$")
                : false;
    }

}
