/*
 * Edits a number through a text dialog and keeps the parsed double in value as the source of
 * truth. setText parses incoming text into value, cutting it to an int when decimal is false, and
 * then hands the text to the parent for storage. getText always renders value back, so the dialog
 * and storage see the formatted number. onValueChanged is called after each change as a hook for
 * subclasses.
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

public class DoublePreference extends EditTextPreference {
    private double value = 0.0;
    protected boolean decimal = true;

    public DoublePreference(Context context) {
        super(context);
        configureInput();
    }

    public DoublePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureInput();
    }

    private void configureInput() {
        // Runs from the constructors after the field initializers, so decimal is true here;
        // setDecimal calls it again to switch the input type.
        getEditText().setFilters(new InputFilter[] { new DoubleInputFilter(1E10) });
        if (decimal) {
            getEditText().setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public final double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.setText(Helpers.formatNumber(value));
        onValueChanged();
    }

    public final void setDecimal(boolean decimal) {
        this.decimal = decimal;
        configureInput();
        onValueChanged();
    }

    /**
     * Empty here; InitialValuePreference overrides it to rebuild its summary.
     */
    protected void onValueChanged() {
    }

    @Override
    public String getText() {
        return decimal ? Helpers.formatNumber(value) : String.valueOf((int) value);
    }

    @Override
    protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
        // A zero value opens as an empty field rather than "0", and the cursor is placed after the
        // last character.
        if (value == 0) {
            editText.setText("");
        }
        int len = editText.getText().length();
        editText.setSelection(len, len);
        super.onAddEditTextToDialogView(dialogView, editText);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        onValueChanged();
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue) {
            // The persisted text, or the current formatted value when nothing is stored, is parsed
            // through setText and then shown in the edit field.
            setText(getPersistedString(getText()));
            getEditText().setText(getText());
        } else {
            super.onSetInitialValue(restoreValue, defaultValue);
        }
    }

    @Override
    public void setText(String text) {
        try {
            text = text.trim();
            // Blank text counts as 0. Unparseable text is swallowed by the empty catch, leaving
            // value and the stored text unchanged.
            value = text.equals("") ? 0.0 : Double.valueOf(text).doubleValue();
            // With decimal off the value is truncated. " 2.7" stores the text "2.7", but value
            // becomes 2.0 and getText returns "2".
            if (!decimal) {
                value = (int) value;
            }
            super.setText(text);
            onValueChanged();
        } catch (Exception e) {
        }
    }

}
