package org.valmerel.model.stability;

import org.valmerel.model.AbstractGenericObjectSet;

/**
 * This class is a collection that used to store a set of stability analyses.
 * 
 * This class does not hold the stability values.
 * 
 *
 */
public class StabilityAnalysisSet extends AbstractGenericObjectSet<StabilityAnalysis>{

	private static final long serialVersionUID = 4821762063592414752L;

	/**
	 * Add a stability analysis to the set. The {@link StabilityAnalysis} not allowed to have null values.
	 * 
	 * @param sa the {@link StabilityAnalysis} that should be added to the set
	 * @throws NullPointerException in case the parameter <code>sa</code> is <code>null</code>
	 * 
	 */
	public void addStabilityAnalysis(StabilityAnalysis sa){

		if(sa == null){
			throw new NullPointerException("Could not resolve the Stability analysis that should be added.");
		}

		// A null argument is rejected here, before it reaches addElement, so this method never
		// puts a null entry into the set.
		super.addElement(sa);
	}
}
