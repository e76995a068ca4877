/*
 * Serializable, so a template can travel in an Intent extra; counters is an untyped list.
 */
package org.briritia.domometer.data;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the EMailTemplates table.
 */
public class EMailTemplate implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String email;
	public String subject;
	public String header;
	public int format;
	public List counters;
	public int readings;
}
