package org.valmerel.api.util;

import org.valmerel.util.SystemPropertyPool;

/**
 * In order to keep our system as db independent as possible,
 * this factory is used to provide the different kind of validation
 * queries a db system may have.
 * 
 *
 */
public class ValidationQueryFactory {

	/**
	 * Static access only; no instances.
	 */
	private ValidationQueryFactory() {}


	public static ValidationQuery getValidationQuery() {
		// Any system without its own case falls back to the MySQL query. A new query object is
		// created on every call.
		switch (SystemPropertyPool.getInstance().getDataSourceSystem()) {
		case MYSQL: return new ValidationQuery_MySQL();
		case FEVER: return new ValidationQuery_FEVER();
		default:	return new ValidationQuery_MySQL();
		}
	}
	
}
