/*
 * Number preference whose summary is the value formatted with a FormatSpec through
 * Helpers.formatValue. Each change to the value, and setFormat, ends in onValueChanged, which
 * rebuilds the summary. format is null until setFormat is called.
 */
package org.briritia.domometer.prefs;

import android.content.Context;
import android.util.AttributeSet;

import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.model.FormatSpec;

public class InitialValuePreference extends DoublePreference {

    private Context context;
    private FormatSpec format;

    public InitialValuePreference(Context context) {
        super(context);
        this.context = context;
    }

    public InitialValuePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public final void setValue(double value) {
        super.setValue(value);
        onValueChanged();
    }

    public final void setFormat(FormatSpec value) {
        this.format = value;
        onValueChanged();
    }

    @Override
    protected final void onValueChanged() {
        this.setSummary(Helpers.formatValue(this.context, this.format, this.getValue()));
    }

}
