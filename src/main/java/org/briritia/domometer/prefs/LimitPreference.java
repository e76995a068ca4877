/*
 * Edits a numeric limit through a text dialog and shows it formatted in the summary. The limit
 * field is set by setLimit or, on OK, parsed from the field text after the parent has handled the
 * result. The dialog is filled from limit rather than from stored text. Zero is shown as an empty
 * field, and an empty field reads back as zero.
 */
package org.briritia.domometer.prefs;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import org.briritia.domometer.util.DoubleInputFilter;
import org.briritia.domometer.utils.Helpers;

public class LimitPreference extends EditTextPreference {
    private double limit = 0.0;

    public LimitPreference(Context context) {
        super(context);
        configureInput();
    }

    public LimitPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureInput();
    }

    public LimitPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureInput();
    }

    private void configureInput() {
        // Uses the same filter and decimal number input type as DoublePreference.
        getEditText().setFilters(new InputFilter[] { new DoubleInputFilter(1E10) });
        getEditText().setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    private void updateSummary() {
        this.setSummary(Helpers.formatNumber(limit));
    }

    public final double getLimit() {
        return limit;
    }

    public final void setLimit(double value) {
        this.limit = value;
        this.updateSummary();
    }

    @Override
    protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
        if (limit == 0) {
            editText.setText("");
        } else {
            editText.setText(Helpers.formatNumber(limit));
        }
        int len = editText.getText().length();
        // Places the cursor after the last character of the prefilled text.
        editText.setSelection(len, len);
        super.onAddEditTextToDialogView(dialogView, editText);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // An empty field stands for no limit (0)
            String text = getEditText().getText().toString().trim();
            // Text such as " 12.5 " is trimmed and parsed to 12.5.
            this.limit = text.equals("") ? 0.0 : Double.parseDouble(text);
            updateSummary();
        }
    }

}
