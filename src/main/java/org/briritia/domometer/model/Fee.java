/*
 * A serializable value for one payment row, where id -1 marks an unsaved fee. service must be set
 * before saveFee, which takes the bill id and counter ids from it.
 */
package org.briritia.domometer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A row of the Payments table: what is due and paid for one bill in one month.
 */
public class Fee implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id = -1;
	public Bill service;
	public long houseId;
	public int month;
	public Date date;
	public String comment;
	public double fine;
	public double correction;
	/**
	 * A running sum that savePayment increases by each payment of the paid type.
	 */
	public double payed;
	/**
	 * Stored as a JSON array of strings in pAttachments.
	 */
	public List<String> attachments = new ArrayList<String>();
}
