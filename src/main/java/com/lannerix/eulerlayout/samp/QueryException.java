package com.lannerix.eulerlayout.samp;

/**
 * Indicates an exception that occurred while attempting to execute a query
 * 
 */
public class QueryException extends Exception {

	/**
	 * The null check can only follow super(), which must come first. A null message is rejected so
	 * getMessage() is safe to show in a dialog.
	 */
	public QueryException(String message) {
		super(message);
		if (message == null) {
			throw new IllegalArgumentException("message must be non-null");
		}
	}

	public QueryException(String message, Throwable cause) {
		super(message, cause);
		if (message == null) {
			throw new IllegalArgumentException("message must be non-null");
		}
	}
}
