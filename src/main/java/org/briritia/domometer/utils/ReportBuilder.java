/*
 * Turns a month's entered readings into report text or an HTML table, and fills placeholder tags
 * in templates. Both report forms share getRows. It opens the database once, keeps the entered
 * values of the chosen counters, and builds name, value and, when asked, consumption cells. The
 * text form joins rows with <br> and the table form wraps each cell in td.
 */
package org.briritia.domometer.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.briritia.domometer.model.Counter;
import org.briritia.domometer.model.Reading;

/**
 * The readings of a month as text or HTML, and the tags of the subject/header texts:
 * {monthyear}, {address}, {month}, {now}.
 */
public class ReportBuilder {

	/**
	 * One line per counter zone, "Name: value" (readingsKind 1 adds the consumption), for
	 * Html.fromHtml; null when none is entered.
	 */
	public static String getReadingsText(Context context, int month, List counterIds, int readingsKind) {
		List<String[]> rows = getRows(context, month, counterIds, readingsKind);
		if (rows.isEmpty()) {
			return null;
		}
		// Starts with one extra <br> so the list begins on a fresh line after the text before it.
		StringBuilder text = new StringBuilder("<br>");
		for (String[] row : rows) {
			text.append("<br>").append(row[0]).append(": ").append(row[1]);
			// Only readingsKind 1 rows have a third cell, the consumption, which is shown in
			// parentheses.
			if (row.length > 2) {
				text.append(" (").append(row[2]).append(")");
			}
		}
		return text.toString();
	}

	/**
	 * The same rows as a table; null when none is entered.
	 */
	public static String getReadingsHtml(Context context, int month, List counterIds, int readingsKind) {
		List<String[]> rows = getRows(context, month, counterIds, readingsKind);
		if (rows.isEmpty()) {
			return null;
		}
		StringBuilder html = new StringBuilder("<table border=\"1\" cellpadding=\"4\" cellspacing=\"0\">");
		for (String[] row : rows) {
			html.append("<tr>");
			for (String cell : row) {
				// Name cells were escaped in getRows. Value cells come from number formatting and
				// are appended as they are.
				html.append("<td>").append(cell).append("</td>");
			}
			html.append("</tr>");
		}
		return html.append("</table>").toString();
	}

	// Name (HTML-escaped), value [, consumption] of each entered reading of the selected counters
	private static List<String[]> getRows(Context context, int month, List counterIds, int readingsKind) {
		List<String[]> rows = new ArrayList<String[]>();
		DatabaseHelper db = new DatabaseHelper(context);
		db.open();
		for (Reading reading : db.getReadings(month)) {
			// Readings with no value, and those of counters outside counterIds, produce no row.
			if (reading.value == null || !counterIds.contains(reading.counterId)) {
				continue;
			}
			Counter counter = db.getCounter(reading.counterId);
			// Multi-tariff counters get a zone suffix numbered from 1, so zone 0 shows as (T1) and
			// zone 1 as (T2).
			String name = counter.name + (counter.tarification > 1 ? String.format(" (T%d)", reading.zone + 1) : "");
			String value = Helpers.formatValue(context, counter.format, reading.value);
			if (readingsKind == 1) {
				Double previous = db.getPreviousValue(reading.counterId, reading.zone, month);
				// Consumption is this value minus the previous one for the same counter and zone,
				// times the factor. For example, 150 - 120 with factor 2 gives 60.
				String consumption = Helpers.formatValue(context, counter.format, (reading.value - previous) * counter.factor);
				rows.add(new String[] { TextUtils.htmlEncode(name), value, consumption });
			} else {
				rows.add(new String[] { TextUtils.htmlEncode(name), value });
			}
		}
		db.close();
		return rows;
	}

	/**
	 * Replaces each {name} of the tags in text: a month (Integer) by its title, a Date by the
	 * date, others by their text.
	 */
	public static String applyTags(Context context, String text, Map<String, Object> tags) {
		for (Map.Entry<String, Object> tag : tags.entrySet()) {
			Object value = tag.getValue();
			String replacement;
			if (value instanceof Integer) {
				replacement = Helpers.formatYearMonth(context, (Integer) value);
			} else if (value instanceof Date) {
				replacement = Helpers.formatDate(context, (Date) value);
			} else {
				replacement = value == null ? "" : value.toString();
			}
			// String.replace is literal and replaces every occurrence, so the braces need no
			// escaping.
			text = text.replace("{" + tag.getKey() + "}", replacement);
		}
		return text;
	}
}
