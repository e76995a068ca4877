/*
 * A serializable pair of display widths, stored under the digits and decimals JSON keys.
 */
package org.briritia.domometer.model;

import java.io.Serializable;

/**
 * How a counter's value is shown: the digits before and after the decimal point.
 */
public class FormatSpec implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * These defaults are also what toCounter keeps when a key is missing.
	 */
	public int digits = 6;
	public int decimals = 0;
}
