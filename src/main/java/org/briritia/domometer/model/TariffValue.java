/*
 * A serializable set of rates stored as JSON in rTariff. addMonth fills rate, discountRate1 and
 * limit, and toTariffValue reads any missing key as 0.
 */
package org.briritia.domometer.model;

import java.io.Serializable;

/**
 * The rates of one zone in force in one month (the rTariff column of a reading).
 */
public class TariffValue implements Serializable {
	private static final long serialVersionUID = 1L;

	public double rate;
	public double discountRate1;
	/**
	 * addMonth never sets this, so it stays 0 in new months.
	 */
	public double discountRate2;
	public double limit;
}
