/*
 * A mutable holder for one month id, encoded as the year times 100 plus the month number.
 */
package org.briritia.domometer.model;

/**
 * A month of the selected house, as yyyymm.
 */
public class Month {
	public int id;

	public Month(int id) {
		this.id = id;
	}
}
