package org.valmerel.api.util;

/**
 * Concrete implementation of validation query
 */
public class ValidationQuery_FEVER implements ValidationQuery {

	@Override
	public String getQuery() {
		// Returns one row without reading any table, so the check on every borrow stays cheap.
		return "select 1";
	}

}
