/*
 * Shows a FormatSpec as its summary and edits it in a FormatDialog. A click opens the dialog with
 * the current format and a FormatDialogListener that holds this preference and the dialog.
 * setFormat stores a new value, notifies the change listener and refreshes the summary.
 */
package org.briritia.domometer.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.model.FormatSpec;
import org.briritia.domometer.dialogs.FormatDialog;

public class FormatPreference extends Preference {

    FormatSpec format;

    public FormatPreference(Context context) {
        super(context, null);
    }

    public FormatPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void updateSummary() {
        setSummary(Helpers.describeFormat(getContext(), this.format));
    }
    
    public final void setFormat(FormatSpec value) {
        this.format = value;
        callChangeListener(value);
        updateSummary();
    }

    @Override
    protected void onClick() {
        FormatDialog d = new FormatDialog(getContext());
        d.setFormat(this.format);
        d.setListener(new FormatDialogListener(this, d));
        d.show();
    }

}
