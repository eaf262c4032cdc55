package org.valmerel.model.source;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.AbstractGenericObjectSet;
import org.valmerel.model.attribute.AttributeValueVersion;
import org.valmerel.util.graph.NodeSet;

/**
 * The class for managing a set of objects.
 * 
 */
public final class ObjSet extends AbstractGenericObjectSet<Obj> {

	private static final long serialVersionUID = -946828699623089629L;

	/**
	 * Marks a set not yet bound to a logical source; the first object added binds it.
	 */
	public final static int DEFAULT_LDSID = -1;
	
	private int ldsID;
	
	/**
	 * Constructor
	 */
	public ObjSet() {
		this(DEFAULT_LDSID);
	}

	/**
	 * Constructor
	 * @param ldsID
	 */
	public ObjSet(int ldsID) {
		super(MapTypes.INT_OBJECT);
		this.ldsID = ldsID;
	}

	/**
	 * Adds the specified object 
	 * @param o the object that should be added
	 * @throws WrongSourceException 
	 */
	public void addObj(Obj o) throws WrongSourceException { 
		
		if (o == null) {
			throw new NullPointerException("Could not resolve the object that should " +
																  "be added.");
		}
		
		// The first object fixes the set's logical source; later objects must share it or are
		// rejected.
		if (ldsID == DEFAULT_LDSID) {
			ldsID = o.getLDSID();
		} else if (ldsID != o.getLDSID()) {
			throw new WrongSourceException(
					"Could not add the object '" + o.getAccessionNumber() + "' (" + o.getID() + ")" +
					"to the set of managed objects because of different logical sources.");
		}
		
		super.addElement(o);		
	}

	/**
	 * Adds the specified object
	 * @param o the object that should be added
	 * @param mergeAttributeVersions flag indicating if different versions of the same attribute
	 * that are valid for different time intervals should be merged.
	 * @throws WrongSourceException
	 */
	public void addObj(Obj o, boolean mergeAttributeVersions) throws WrongSourceException { 
		
		if (o == null) {
			throw new NullPointerException("Could not resolve the object that should " +
																  "be added.");
		}

		// Merging applies only when an object with the same id is already held. Then only the
		// attribute values of o are copied into the stored object; o's source versions are not
		// copied and o itself is not stored.
		if (mergeAttributeVersions && super.contains(o.getID())) {
				if (ldsID == DEFAULT_LDSID) {
					ldsID = o.getLDSID();
				} else if (ldsID != o.getLDSID()) {
					throw new WrongSourceException(
							"Could not add the object '" + o.getAccessionNumber() + "' (" + o.getID() + ")" +
							"to the set of managed objects because of different logical sources.");
				}
				
				Obj oldObj = super.getElement(o.getID());
				for (AttributeValueVersion avv : o.getAttributeValues()) {
					oldObj.addAttributeValue(avv);
				}
				super.addElement(oldObj);
		} else {
			// Without merging, or for a new id, this is the same as the single-argument addObj,
			// including the source check.
			addObj(o);
		}			
	}

	/**
	 * Gets the object for the specified id
	 * @param objID the id of the object
	 * @return the object for the specified id
	 * @throws NoSuchElementException if the object could not be found
	 */
	public Obj getObj(int objID) throws NoSuchElementException {
		if (!super.contains(objID)) {
			throw new NoSuchElementException("Could not find " +
						   		"object using the ID '" + objID + "'.");
		} 
		
		return super.getElement(objID);
	}

	/**
	 * Gets the object for the specified accession number
	 * @param accessionNumber the number that the object should contain
	 * @return the object for the specified accession number
	 * @throws NoSuchElementException, if not object can be found
	 */
	public Obj getObj(String accessionNumber) throws NoSuchElementException {
		if (accessionNumber == null) {
			throw new NullPointerException("Could not resolve the accession " +
												"number of the object looking for.");
		}
		
		Obj o;
		// Linear scan; the first object in iteration order with an equal accession is returned.
		Iterator<Obj> it = this.iterator();
		while (it.hasNext()) {
			o = it.next();
			if (o.getAccessionNumber().equals(accessionNumber)) {
				return o;
			}
		}
		
		throw new NoSuchElementException("Could not find object with accession number '" + 
																    accessionNumber + "'.");
	}

	/**
	 * Gets the set of source versions 
	 * @return the set of source versions associated with the set of objects
	 */
	public SourceVersionSet getSourceVersionSet() {
		// Versions shared by several objects are added once per object that holds them.
		SourceVersionSet set = new SourceVersionSet();
		for (Obj o : this) {
			for (SourceVersion v : o.getSourceVersionSet()) {
				set.addSourceVersion(v);
			}
		}
		return set;
	}

	/** Get the id of the logical data source
	 * @return the id of the logical data source
	 */
	public int getLDSID() {
		return this.ldsID;
	}
	
	/**
	 * Gets a {@link NodeSet} representation of the object set
	 * @return the node set representation
	 */
	public NodeSet<Obj> toNodeSet() {
		NodeSet<Obj> s = new NodeSet<Obj> ();
		for (Obj o : this) {
			s.add(o);
		}
		return s;
	}
	
	/**
	 * Gets the accession numbers of all objects, each followed by the separator
	 * @param separator the separator appended after each accession number
	 * @return the list of accession numbers
	 */
	public String toAccessionListString(String separator) {
		// Every accession, including the last, is followed by the separator. With separator ";"
		// and accessions A and B the result is "A;B;"; an empty set gives "".
		String accessionListString = "";
		for (Obj o : ObjSet.this) {
			accessionListString += o.getAccessionNumber() + separator;
		}
		return accessionListString;
	}

}
