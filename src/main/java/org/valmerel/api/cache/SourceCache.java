/*
 * Keeps one Source per id. It is built from the given fields on the first request and returned
 * again on later ones.
 */
package org.valmerel.api.cache;

import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceSet;

public class SourceCache implements Cache {
	
	private SourceSet cache = new SourceSet();

	public Source getSource(int id, String objType, String pdsName, String url, boolean isOntology) {
		// On a hit the stored Source is returned and the other four arguments are ignored.
		if (cache.contains(id)) {
			return cache.getSource(id);
		} else {
			Source s = new Source.Builder(id)
				.objectType(objType)
				.physicalSourceName(pdsName)
				.sourceURL(url)
				.isOntology(isOntology)
				.build();
			cache.addSource(s);
			return s;
		}				
	}

	@Override
	public void clear() {
		// Replaces the set with a new one instead of emptying the old one.
		this.cache = new SourceSet();
	}

}
