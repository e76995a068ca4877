/*
 * Integer preference that keeps its value as an int in SharedPreferences under its key instead of
 * as text. getText reads that int, defaulting to 0, and setText parses the text and commits it, so
 * the dialog works on text while storage stays numeric. The edit field gets an IntegerInputFilter
 * built from the minValue and maxValue attributes of the app namespace, which default to 0 and
 * 100.
 */
package org.briritia.domometer.prefs;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.InputFilter;
import android.util.AttributeSet;

import org.briritia.domometer.util.IntegerInputFilter;

public class IntegerPreference extends EditTextPreference {

    private int defaultValue = 0;
    private int minValue = 0;
    private int maxValue = 100;
    private AttributeSet attrs = null;

    public IntegerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        applyAttributes();
    }

    public IntegerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attrs = attrs;
        applyAttributes();
    }

    private void applyAttributes() {
        if (attrs != null) {
            minValue = attrs.getAttributeIntValue(
                    "http://schemas.android.com/apk/org.briritia.domometer",
                    "minValue",
                    minValue
                );

            maxValue = attrs.getAttributeIntValue(
                    "http://schemas.android.com/apk/org.briritia.domometer",
                    "maxValue",
                    maxValue
                );
        }
        getEditText().setFilters(new InputFilter[] { new IntegerInputFilter(minValue, maxValue) });
    }

    @Override
    public String getText() {
        return String.valueOf(
                getSharedPreferences().getInt(getKey(), defaultValue)
                );
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue) {
            // Restoring only fills the edit field, because the stored int is already what getText
            // reads.
            getEditText().setText(getText());
        } else {
            super.onSetInitialValue(restoreValue, defaultValue);
        }
    }

    @Override
    public void setText(String text) {
        int value = defaultValue;
        try {
            value = Integer.parseInt(text);
            // Text that does not parse as an int throws before the write, so nothing is stored and
            // the old value stays.
            getSharedPreferences().edit().putInt(getKey(), value).commit();
        } catch (Exception e) { }
    }

}
