/*
 * Holds the month as a localized short month name and the year as an Integer from 2000 to 2099.
 * setYearMonth and getYearMonth convert between these and the yyyymm int. OK calls the accept
 * listener and Clear calls the clear listener; every button then dismisses the dialog.
 */
package org.briritia.domometer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.List;

import org.briritia.domometer.R;

/**
 * Picks a month as a yyyymm int. The Clear button shows only once a clear listener is set.
 */
public class MonthYearDialog extends Dialog implements View.OnClickListener {

	public interface OnAcceptListener {
		void onAccept();
	}

	public interface OnClearListener {
		void onClear();
	}

	private static final int FIRST_YEAR = 2000;
	/**
	 * The years offered run from FIRST_YEAR to FIRST_YEAR + YEARS - 1, which is 2000 to 2099.
	 */
	private static final int YEARS = 100;

	private UpDown month;
	private UpDown year;
	private List<String> months;
	private OnAcceptListener listener;
	private OnClearListener clearListener;

	public MonthYearDialog(Context context) {
		super(context);
		setTitle(R.string.dialogs_monthyear_title);
		setContentView(R.layout.monthyear_dialog);
		// getShortMonths() has a 13th, empty entry.
		months = Arrays.asList(Arrays.copyOf(DateFormatSymbols.getInstance().getShortMonths(), 12));
		month = (UpDown) findViewById(R.id.month);
		month.populate(months.toArray(), true);
		Integer[] years = new Integer[YEARS];
		for (int i = 0; i < YEARS; i++) {
			years[i] = FIRST_YEAR + i;
		}
		year = (UpDown) findViewById(R.id.year);
		year.setValues(years);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_clear).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public void setYearMonth(int yearMonth) {
		year.setValue(yearMonth / 100);
		// Example: 201403 sets year 2014 and months.get(2), the third short name.
		month.setValue(months.get(yearMonth % 100 - 1));
	}

	public int getYearMonth() {
		// The name is turned back into its index: year 2014 with the third name gives 2014 * 100 +
		// 2 + 1 = 201403.
		return (Integer) year.getValue() * 100 + months.indexOf(month.getValue()) + 1;
	}

	public void setListener(OnAcceptListener listener) {
		this.listener = listener;
	}

	public void setClearListener(OnClearListener listener) {
		this.clearListener = listener;
		findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_ok && listener != null) {
			listener.onAccept();
		} else if (v.getId() == R.id.btn_clear && clearListener != null) {
			clearListener.onClear();
		}
		dismiss();
	}
}
