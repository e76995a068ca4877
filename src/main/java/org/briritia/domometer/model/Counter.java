/*
 * A serializable value for one counter or service row. id -1 marks an unsaved row, and saveCounter
 * assigns id and order on insert. The per-zone arrays start with one entry, to match the default
 * tarification of 1. Readers treat a zone beyond an array's length as 0.
 */
package org.briritia.domometer.model;

import java.io.Serializable;

/**
 * A row of the Counters table: a counter (mode 1) or a service (mode 2) of a house. The typed
 * fields below the row's columns are kept in the cProperties JSON.
 */
public class Counter implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id = -1;
	public boolean enabled = true;
	public long houseId;
	public int mode = 1;
	public String name;
	public String description;
	public int type;
	// Zone count
	public int tarification = 1;
	public int order;

	// cProperties
	public FormatSpec format = new FormatSpec();
	// Per zone
	public double[] initialValues = new double[] { 0 };
	// Per zone
	public double[] rates = new double[] { 0 };
	// Per zone: the rate over the limit, 0 for none
	public double[] discountRates = new double[] { 0 };
	public double discountLimit;
	/**
	 * 1 means no transformation; it is the value TransformationNeutralListener sets and the
	 * fallback toCounter uses.
	 */
	public double factor = 1;
	// A service's monthly value and price
	public double value;
	public double price;

	public Counter() {
	}

	/**
	 * Mode 2 for a service, 1 otherwise, the values that getCounters(mode) filters on.
	 */
	public Counter(boolean service) {
		this.mode = service ? 2 : 1;
	}
}
