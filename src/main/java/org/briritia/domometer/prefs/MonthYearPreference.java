/*
 * Non-persistent preference that holds a year-month int in yearMonth and shows it through
 * Helpers.formatYearMonth. A click opens a MonthYearDialog, with a MonthYearListener for this
 * preference and the dialog, in place of the parent dialog. The clear listener is attached only
 * after setNeutralValue has been called. Callers must save and restore the value themselves
 * through getYearMonth and setYearMonth.
 */
package org.briritia.domometer.prefs;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import org.briritia.domometer.R;
import org.briritia.domometer.utils.Helpers;
import org.briritia.domometer.dialogs.MonthYearDialog;

public class MonthYearPreference extends DialogPreference {
    
    int yearMonth = 201201;
    int neutralValue = 0;
    private boolean hasNeutral = false;

    public MonthYearPreference(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setPersistent(false);
        setDialogLayoutResource(R.layout.monthyear_dialog);
        setYearMonth(this.yearMonth);
    }

    public final int getYearMonth() {
        return yearMonth;
    }

    public final void setYearMonth(int yearMonth) {
        this.yearMonth = yearMonth;
        setSummary(Helpers.formatYearMonth(getContext(), yearMonth));
    }
    
    public final void setNeutralValue(int yearMonth) {
        this.hasNeutral = true;
        this.neutralValue = yearMonth;
    }

    @Override
    protected void onClick() {
        MonthYearDialog d = new MonthYearDialog(getContext());
        // For 0 and 999999 the dialog starts at Helpers.defaultYearMonth() instead of the held
        // value.
        if (this.yearMonth == 0 || this.yearMonth == 999999) {
            d.setYearMonth(Helpers.defaultYearMonth());
        } else {
            d.setYearMonth(yearMonth);
        }
        d.setListener(new MonthYearListener(this, d));
        if (this.hasNeutral) {
            d.setClearListener(new MonthYearClearListener(this));
        }
        d.show();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
    }

}
