/*
 * A serializable value for one house row. id -1 marks an unsaved house, and saveHouse assigns id
 * and order on insert.
 */
package org.briritia.domometer.model;

import java.io.Serializable;

/**
 * A row of the Houses table. One house is selected at a time; every list follows it.
 */
public class House implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id = -1;
	public String name;
	public String description;
	public String address;
	public int order;
	/**
	 * Mirrors hSelected; selectHouse sets the flag for one house and clears it on every other.
	 */
	public boolean selected;
}
