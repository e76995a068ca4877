/*
 * Serializable, so PaymentsPayListener can send it to PaymentActivity as the "Payment" extra.
 */
package org.briritia.domometer.data;

import java.io.Serializable;

/**
 * A sum recorded against a fee (Payments row feeId): type 0 is paid, 1 a fine, 2 a correction,
 * as listPaymentTypesValues gives them.
 */
public class Payment implements Serializable {
	private static final long serialVersionUID = 1L;

	public long feeId;
	public int month;
	public int type;
	public String description;
	public double amount;
}
