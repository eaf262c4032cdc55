package org.valmerel.api.util;

import org.valmerel.api.APIFactory;
import org.valmerel.exceptions.RepositoryException;

/**
 * Generator for unique object ids; is used to assign object ids of Valmerel objects sets; 
 * takes into account high value, a running object counter, and source id.
 *
 */
public class ObjectIDGenerator
{
	private int highValue;
	private int objID;
	private int sourceID;
		
	
	/*
	 * get an existing or new instance of the generator
	 */
	public static ObjectIDGenerator getInstance() throws RepositoryException {
		if(singleton == null) {
			synchronized (ObjectIDGenerator.class) {
				if (singleton==null) singleton = new ObjectIDGenerator();
			}
		}
		return singleton;

	}

	private ObjectIDGenerator() throws RepositoryException {
		this.highValue = APIFactory.getInstance().getRepositoryAPI().getHighValue();
		this.objID = 0;
		this.sourceID = APIFactory.getInstance().getRepositoryAPI().getSourceID();
	}
	
	
	/**
	 * The counter is shifted as a long, so it lies above the source id. Example: highValue 2,
	 * objID 5, sourceID 7 gives 2<<24 = 33554432, plus 5<<32 = 21474836480, plus 7
	 * = 21508390919. The first call uses objID 0. Synchronized, so threads sharing the instance
	 * never get the same counter.
	 */
	public synchronized long generateNextID() {
		long generatedID=this.highValue;
		generatedID <<= 24;
		generatedID += ((long)this.objID++<<32);
		generatedID += this.sourceID;
		return generatedID;
	}

	/**
	 * The next getInstance rereads highValue and sourceID and restarts the counter at 0.
	 */
	public static void stop() {
		singleton = null;	    
	}

	private volatile static ObjectIDGenerator singleton = null;
	
}
