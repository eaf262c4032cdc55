/*
 * Base holding the ValmerelService that subclasses reach through the protected field.
 */
package org.valmerel.manager;

import org.valmerel.ValmerelService;

public class AbstractManagerService {
	
	protected ValmerelService valmerelService;
	
	public AbstractManagerService(ValmerelService valmerelService) {
		this.valmerelService = valmerelService;
	}
}
