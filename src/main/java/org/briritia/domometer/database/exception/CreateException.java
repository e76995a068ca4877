/*
 * A checked exception that wraps the cause of a failed schema creation.
 */
package org.briritia.domometer.database.exception;

/**
 * The schema could not be created.
 */
public class CreateException extends Exception {
	private static final long serialVersionUID = 1L;

	public CreateException(Exception cause) {
		super(cause);
	}
}
