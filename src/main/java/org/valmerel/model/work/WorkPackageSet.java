package org.valmerel.model.work;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Given a collection of {@link WorkPackage} instances.
 *
 * In this class object {@link WorkPackage} are organized by their identifiers.
 *
 */
public class WorkPackageSet implements Serializable{

	private static final long serialVersionUID = 3684484590029458979L;

	private Map<Integer, WorkPackage> packageMap = new Int2ObjectOpenHashMap<WorkPackage>();

	/**
	 * Add a work package to the set.
	 *
	 * @param pack the {@link WorkPackage} that should be added to the set
	 */
	public void addWorkPackages(WorkPackage pack){
		// Keyed by package ID, so a package with an existing ID replaces the earlier one. A null
		// package throws NullPointerException at getID().
		this.packageMap.put(Integer.valueOf(pack.getID()), pack);
	}

	/**
	 * Return the set of the task packages.
	 *
	 * @return the collection of {@link WorkPackage} instances in this set.
	 */
	public Collection<WorkPackage> getCollection(){

		// Returns the map's live values view, not a copy, so later additions show up in it.
		return this.packageMap.values();
	}

	/**
	 * Return number of all tasks packages.
	 *
	 * @return integer value of the number of all tasks packages.
	 *
	 */
	public int size(){

		return this.packageMap.size();
	}
}
