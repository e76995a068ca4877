/*
 * A plain holder that the tariffs graph fills and reads; it has no behaviour.
 */
package org.briritia.domometer;

/**
 * One entry of the tariffs graph's choice: a zone of a tariff.
 */
final class TariffItem {
	String name;
	long tariffId;
	int zone;
	int kind;
	int discountLevels;
}
