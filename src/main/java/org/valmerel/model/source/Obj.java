package org.valmerel.model.source;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.AbstractGenericObject;
import org.valmerel.model.DefaultVersionEndDate;
import org.valmerel.model.DefaultVersionStartDate;
import org.valmerel.model.attribute.Attribute;
import org.valmerel.model.attribute.AttributeValueVersion;
import org.valmerel.model.attribute.AttributeValueVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.graph.Node;

/**
 * The class for representing concepts or objects in Valmerel.
 *
 */
public final class Obj extends AbstractGenericObject implements Node {

	private static final long serialVersionUID = -3129476262051892640L;

	private final String accession;
	private final int ldsID;

	private final SimplifiedGregorianCalendar fromDate;
	private final SimplifiedGregorianCalendar toDate;

	/**
	 * The map is kept in step with both sets: every value added is checked against every current
	 * version, and every version added is checked against every current value, so the order of the
	 * two calls does not matter.
	 */
	private SourceVersionSet sourceVersions;
	private AttributeValueVersionSet attributeValueSet;
	// source version id -> ids of the attribute values valid in that version
	private Map<Integer,Set<Integer>> sourceVersionAttributeValueMap;

	/**
	 * Dates default to the shared default start and end dates. Versions passed to sourceVersion
	 * here are not checked against the logical source id, unlike addSourceVersion.
	 */
	public static class Builder implements Serializable {
		private static final long serialVersionUID = -4455297040169329312L;

		private final int id;
		private final int ldsId;
		private final String accession;
		
		private SimplifiedGregorianCalendar fromDate = DefaultVersionStartDate.getInstance().getDate();
		private SimplifiedGregorianCalendar toDate = DefaultVersionEndDate.getInstance().getDate();

		private SourceVersionSet sourceVersionSet;
		
		public Builder(int objID, int ldsID, String acc) {
			id = objID;
			ldsId = ldsID;
			accession = acc;
			sourceVersionSet = new SourceVersionSet();
		}
		
		public Builder fromDate(SimplifiedGregorianCalendar c) {
			fromDate = c;
			return this;
		}

		public Builder toDate(SimplifiedGregorianCalendar c) {
			toDate = c;
			return this;
		}
		
		public Builder sourceVersion(SourceVersion s) {
			sourceVersionSet.addSourceVersion(s);
			return this;
		}

		public Obj build() {
			return new Obj(this);
		}
	}
	
	/**
	 * Constructor
	 * @param b the builder holding the object data
	 */
	public Obj(Builder b) {
		super(b.id);
		
		ldsID = b.ldsId;
		accession = b.accession;
		
		fromDate = b.fromDate;
		toDate = b.toDate;
		
		// Starts with no attribute values, so the version-to-value map is empty even when the
		// builder supplied versions; it fills as values are added.
		attributeValueSet = new AttributeValueVersionSet();
		sourceVersions = b.sourceVersionSet;
		sourceVersionAttributeValueMap = new HashMap<Integer,Set<Integer>>();
	} 

	/**
	 * Gets the id of the logical data source
	 * @return the id of the logical data source
	 */
	public int getLDSID() {
		return this.ldsID;
	}
	
	/**
	 * Gets the accession of the object
	 * @return the accesssion of the object
	 */
	public String getAccessionNumber() {
		return this.accession;
	}

	public SimplifiedGregorianCalendar getFromDate() {
		return fromDate;
	}

	public SimplifiedGregorianCalendar getToDate() {
		return toDate;
	}

	/**
	 * Adds an attribute value version to the object
	 * @param avv the attribute value version that should be added
	 */
	public void addAttributeValue(AttributeValueVersion avv) {
		// Links the new value to each version whose creation date lies inside the value's validity
		// interval.
		this.attributeValueSet.addAttributeValue(avv);
		
		for (SourceVersion v : sourceVersions) {
			associateSourceVersionAttribute(v, avv);
		}
	}
	
	public void removeAttributeValue(AttributeValueVersion avv) {
		this.attributeValueSet.removeAttributeValue(avv);
		
		for (SourceVersion v : sourceVersions) {
			disassociateSourceVersionAttribute(v, avv);
		}
	}

	/**
	 * Adds all attribute value versions of the specified set to the object
	 * @param set the set of attribute value versions
	 */
	public void setAttributeValueSet(AttributeValueVersionSet set) {
		// Adds to the values already held; existing values are kept, not replaced.
		if (set == null) {
			throw new NullPointerException("Could not resolve the attribute value set " +
				  										"that should be set to the object.");
		}
		for (AttributeValueVersion avv : set) {
			addAttributeValue(avv);
		}
	}	
	
	/**
	 * Gets the set of values
	 * @return the set of values
	 */
	public AttributeValueVersionSet getAttributeValues() {
		return this.attributeValueSet;
	}
	
	public AttributeValueVersionSet getAttributeValues(int sourceVersionId) {
		AttributeValueVersionSet set = new AttributeValueVersionSet();
		// Unknown version ids give an empty set rather than an exception.
		if (!sourceVersionAttributeValueMap.containsKey(sourceVersionId)) {
			return set;
		}
		
		for (int id : sourceVersionAttributeValueMap.get(sourceVersionId)) {
			set.addAttributeValue(this.attributeValueSet.getValue(id));
		}
		return set;
	}
	

	/**
	 * Gets the set of values associated with the specified attribute
	 * @param att the attribute 
	 * @return the set of values
	 */
	public AttributeValueVersionSet getAttributeValues(Attribute att) {
		AttributeValueVersionSet set = new AttributeValueVersionSet();
		// Matches with Attribute.equals, whereas the version-specific overload below compares
		// attribute ids.
		for (AttributeValueVersion avv : this.attributeValueSet) {
			if (avv.getAttribute().equals(att)) {
				set.addAttributeValue(avv);
			}
		}
		return set;
	}
	
	public AttributeValueVersionSet getAttributeValues(int sourceVersionId, Attribute att) {
		AttributeValueVersionSet set = new AttributeValueVersionSet();
		if (!sourceVersionAttributeValueMap.containsKey(sourceVersionId)) {
			return set;
		}
		for (int id : sourceVersionAttributeValueMap.get(sourceVersionId)) {
			AttributeValueVersion avv  = this.attributeValueSet.getValue(id);
			
			if (avv.getAttribute().getID() == att.getID()) {
				set.addAttributeValue(avv);
			}
		}
		return set;
	}	


	/**
	 * Adds a source version to the object
	 * @param v the source version that should be added
	 * @throws WrongSourceException 
	 */
	public void addSourceVersion(SourceVersion v) throws WrongSourceException {
		if (v == null) {
			throw new NullPointerException();
		}
		
		// An object may only hold versions of its own logical source; the check runs before
		// anything is stored.
		if (this.ldsID != v.getSource().getID()) {
			throw new WrongSourceException("Could not add new source version " +
						 "since it does not share the curent logical source.");
		}
		
		this.sourceVersions.addSourceVersion(v);
		
		for (AttributeValueVersion avv : this.attributeValueSet) {
			associateSourceVersionAttribute(v, avv);
		}
	}

	/**
	 * Gets the set of source versions that are different to the source versions of the specified
	 * {@link Obj} object.
	 * @param o the Obj object for computing the difference
	 * @return the set of source version that are different	
	 */
	public SourceVersionSet getSourceVersionDifferenceTo(Obj o) {
		SourceVersionSet result = new SourceVersionSet();
		// Returns the versions held here but not by o; versions only o holds are not included.
		for (SourceVersion s : sourceVersions) { 
			if (o.getSourceVersionSet().contains(s))
				continue;
			else
				result.addSourceVersion(s);
		}
		return result;
	}
	


	/**
	 * Check if the specified object has the same attribute versions
	 * @param o the object for comparison
	 * @return true, if the object has the same attribute version
	 */
	public boolean hasSameAttributes(Obj o) {
		 
		AttributeValueVersionSet oAvvSet = o.getAttributeValues();
		
		// Equal sizes plus every id of this set being found in o means both sets hold the same
		// value ids.
		if (oAvvSet.size() != this.attributeValueSet.size())
			return false;
		
		for (AttributeValueVersion avv : this.getAttributeValues()) {
			if (!oAvvSet.contains(avv.getID()))
				return false;
		}		
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Obj)) {
			return false;
		} else {
			Obj obj = (Obj)o;
			// Identity is the id alone; accession, source and dates are not compared.
			if (obj.getID() == super.getID()) {
				return true;
			} else { 
				return false; 
			}			
		}
	}

	public SourceVersionSet getSourceVersionSet() {
		return this.sourceVersions;
	}
	
	private void associateSourceVersionAttribute(SourceVersion v, AttributeValueVersion avv) {
		// Widening the interval by one millisecond on each side lets the strict before/after tests
		// accept dates on the bounds. Example: a value valid from 1000 to 2000 ms becomes 999 to
		// 2001, so versions dated 1000 or 2000 match and one dated 2001 does not.
		SimplifiedGregorianCalendar from = new SimplifiedGregorianCalendar(avv.getFromDate().getTimeInMillis()-1);
		SimplifiedGregorianCalendar to = new SimplifiedGregorianCalendar(avv.getToDate().getTimeInMillis()+1);
		
		if (from.before(v.getCreationVersionDate()) && to.after(v.getCreationVersionDate())) {
			Set<Integer> set;
			if (sourceVersionAttributeValueMap.containsKey(v.getID()))
				set = sourceVersionAttributeValueMap.get(v.getID());
			else
				set = new HashSet<Integer>();
			set.add(avv.getID());					
			// Putting the same set back is harmless when it already existed and registers it when
			// it was just created.
			sourceVersionAttributeValueMap.put(v.getID(), set);
		}
		
		from = null;
		to = null;
	}	
	
	private void disassociateSourceVersionAttribute(SourceVersion v, AttributeValueVersion avv) {
		Set<Integer> set;
		if (sourceVersionAttributeValueMap.containsKey(v.getID()))
			set = sourceVersionAttributeValueMap.get(v.getID());
		else
			set = new HashSet<Integer>();
		set.remove(avv.getID());				
	}		

}
