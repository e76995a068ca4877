/*
 * Shared formatting helpers and free-tier limits. Months are split with /100 for the year and %100
 * for the month. Numbers, prices and rates are formatted from locale or preference settings.
 * isFreeVersion always returns true here, so canAdd always applies the limits.
 */
package org.briritia.domometer.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.briritia.domometer.R;
import org.briritia.domometer.model.Counter;
import org.briritia.domometer.model.FormatSpec;

/**
 * Formatting and the free version's limits. Months are yyyymm ints.
 */
public class Helpers {
	public static final int FREE_COUNTERS_LIMIT = 3;
	public static final int FREE_SERVICES_LIMIT = 3;

	// This is the free build: nothing makes it paid
	public static boolean isFreeVersion(Context context) {
		return true;
	}

	/**
	 * The comparison is strict, so exactly 3 counters and 3 services is still within the limit.
	 */
	public static boolean isFreeLimitExceeded(int counters, int services) {
		return counters > FREE_COUNTERS_LIMIT || services > FREE_SERVICES_LIMIT;
	}

	/**
	 * In the free version, shows a toast and refuses once count reaches the limit.
	 */
	public static boolean canAdd(Context context, int count, boolean service) {
		int limit = service ? FREE_SERVICES_LIMIT : FREE_COUNTERS_LIMIT;
		// count is the number already present, so with a limit of 3 the fourth add, made at count
		// 3, is refused.
		if (isFreeVersion(context) && count >= limit) {
			Toast.makeText(context, context.getString(R.string.free_limit_reached, limit), Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	// Months

	// 202403 -> "March 2024"
	public static String getMonthTitle(Context context, int month) {
		// month % 100 is 1 to 12 and the array is zero-based, so 202403 picks getMonths()[2].
		// Names come from the default locale.
		return DateFormatSymbols.getInstance().getMonths()[month % 100 - 1] + " " + month / 100;
	}

	public static String formatMonth(Context context, int month) {
		return getMonthTitle(context, month);
	}

	public static String formatYearMonth(Context context, int yearMonth) {
		return getMonthTitle(context, yearMonth);
	}

	public static int getCurrentMonth() {
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so the +1 makes March end in 03.
		return now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH) + 1;
	}

	public static int defaultYearMonth() {
		return getCurrentMonth();
	}

	// 202412 -> 202501
	public static int nextMonth(int month) {
		// December rolls over to January of the next year. Any other month just adds 1, so 202406
		// becomes 202407.
		return month % 100 == 12 ? (month / 100 + 1) * 100 + 1 : month + 1;
	}

	public static String formatDate(Context context, Date date) {
		return android.text.format.DateFormat.getDateFormat(context).format(date);
	}

	// Numbers

	// 12.0 -> "12", 12.3456 -> "12.346"
	public static String formatNumber(double value) {
		// US symbols force a '.' separator. At most three decimals are kept and trailing zeros are
		// dropped.
		return new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
	}

	public static String describeFormat(Context context, FormatSpec format) {
		return context.getString(R.string.format_description, format.digits, format.decimals);
	}

	public static String formatValue(Context context, FormatSpec format, double value) {
		// The format may not be set yet
		if (format == null) {
			return formatNumber(value);
		}
		// Builds a pattern such as %.2f from the spec's decimals. String.format uses the default
		// locale's separator.
		return String.format("%." + format.decimals + "f", value);
	}

	public static String getCurrency(Context context) {
		// Falls back to the default_currency resource when the currency preference is unset.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("currency",
				context.getString(R.string.default_currency));
	}

	// 12.5 -> "12.50 $"
	public static String formatPrice(Context context, double value) {
		return String.format("%.2f %s", value, getCurrency(context));
	}

	public static String formatRate(Context context, double value, boolean enabled, double amount) {
		String price = formatPrice(context, value);
		// When enabled, the rate and the amount are both formatted as prices into rate_with_limit.
		// Otherwise only the price is returned.
		return enabled ? context.getString(R.string.rate_with_limit, price, formatPrice(context, amount)) : price;
	}

	/**
	 * The counters' names, as the entries of a MultiSelectListPreference.
	 */
	public static ArrayList getReadingsList(Context context, List counters) {
		ArrayList<CharSequence> result = new ArrayList<CharSequence>();
		for (Object counter : counters) {
			// Each element is cast to Counter, so the list must hold only Counter objects.
			result.add(((Counter) counter).name);
		}
		return result;
	}
}
