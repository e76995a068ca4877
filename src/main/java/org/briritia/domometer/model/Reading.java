/*
 * A serializable value for one readings row, keyed by month, counter and zone. id -1 marks an
 * unsaved reading.
 */
package org.briritia.domometer.model;

import java.io.Serializable;

/**
 * A row of the Readings table: one counter zone in one month. value is null while not entered.
 */
public class Reading implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id = -1;
	public int month;
	public long counterId;
	public long houseId;
	// rTariff: the rates in force that month
	public TariffValue tariff = new TariffValue();
	public int zone;
	/**
	 * Boxed, so null can mean not entered; saveReading then also writes no rDate.
	 */
	public Double value;
	public String comment;
}
