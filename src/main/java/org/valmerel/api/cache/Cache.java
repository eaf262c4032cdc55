/*
 * Lets a holder empty any of the caches through one clear method.
 */
package org.valmerel.api.cache;

public interface Cache {
	
	public void clear();
	
}
