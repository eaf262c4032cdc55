/*
 * Hands out one shared Attribute per id, locking on the cache for each call. The first request for
 * an id builds and stores the Attribute, and later requests return the stored one.
 */
package org.valmerel.api.cache;

import org.valmerel.model.DataTypes;
import org.valmerel.model.attribute.Attribute;
import org.valmerel.model.attribute.AttributeSet;

public class AttributeCache implements Cache {		
	private AttributeSet cache = new AttributeSet();

	public synchronized Attribute getAttribute(int id, String name, String scope, DataTypes type) {
		// On a hit, the name, scope and type arguments are ignored, so the values from the first
		// caller for that id stay.
		if (cache.contains(id)) {
			return cache.getAttribute(id);
		} else {
			Attribute a = new Attribute.Builder(id).name(name).scope(scope).dataType(type).build();
			cache.addAttribute(a);
			return a;
		}				
	}
	
	@Override
	public synchronized void clear() {
		this.cache =  new AttributeSet();
		System.gc();
	}
	
}
