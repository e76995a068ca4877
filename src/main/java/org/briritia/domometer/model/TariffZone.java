/*
 * A plain holder for one zone; getTariffs sets the level to 1 when the zone has a nonzero
 * over-limit rate, else 0.
 */
package org.briritia.domometer.model;

/**
 * One zone of a tariff.
 */
public class TariffZone {
	public int discountLevels;
}
