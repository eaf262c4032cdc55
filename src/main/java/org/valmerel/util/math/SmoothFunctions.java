package org.valmerel.util.math;

/**
 * 
 * This Class provides some smoothing functions,
 * when handling with confidence-values of {@link Correspondence}.
 * 
 *
 */
public enum SmoothFunctions {
	
	SIGMOID_SMOOTHING {
		@Override
		public float smooth(float x){
			// A sigmoid shifted by 0.5, so x=0 gives about 0.62.
			return (float)1.0 / ( (float)1.0 + (float)Math.pow(Math.E, ( -x - 0.5F) ) );
		}
	
	},
	
	TRIGONOMETRIC_SMOOTHING{
		@Override
		public float smooth(float x){
			// sin(acos x) equals sqrt(1 - x²) for x in [-1, 1]; so x=0 gives 0 and x=1 gives 1,
			// and values outside that range give NaN.
			return 1.0F - (float) Math.sin( Math.acos( x ) );	
		}
		
	};

	public abstract float smooth(float x);

}
