/*
 * A serializable value for one bill row. id -1 marks an unsaved bill, and counterIds is stored as
 * a JSON array.
 */
package org.briritia.domometer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of the Bills table.
 */
public class Bill implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id = -1;
	public boolean enabled = true;
	public long houseId;
	// bCounterIds
	public List<Long> counterIds = new ArrayList<Long>();
	public String name;
	public String details;
	/**
	 * saveBill sets this on insert to one past the house's highest order.
	 */
	public int order;
	public double initialAmount;
}
