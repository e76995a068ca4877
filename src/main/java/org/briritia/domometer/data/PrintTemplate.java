/*
 * A serializable holder that PrintSaveTemplateListener fills from the print screen.
 */
package org.briritia.domometer.data;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the PrintTemplates table.
 */
public class PrintTemplate implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String header;
	public List counters;
	public int readings;
}
