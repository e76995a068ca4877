/*
 * A plain holder that getTariffs builds from one counter, with one TariffZone per zone.
 */
package org.briritia.domometer.model;

/**
 * The rates of one counter or service (kind = its mode), with its zones.
 */
public class Tariff {
	public long id;
	public String name;
	public int zoneCount;
	public int kind;
	public TariffZone[] zones;
}
