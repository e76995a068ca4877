/*
 * toString returns the title, so a list adapter shows the month by its title.
 */
package org.briritia.domometer.data;

/**
 * A month of the selected house, as the report tags show it.
 */
public class MonthData {
	public String title;

	@Override
	public String toString() {
		return title;
	}
}
