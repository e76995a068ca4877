/*
 * Outcomes of opening the database, one constant per failure stage.
 */
package org.briritia.domometer.utils;

/**
 * What DatabaseHelper.open() found.
 */
public enum DbStatus {
	DB_OK, DB_OPEN_FAILED, DB_DOWNGRADE_FAILED, DB_UPGRADE_FAILED
}
