package org.valmerel.model.source;

import java.io.Serializable;

import org.valmerel.model.AbstractGenericObject;
import org.valmerel.model.DefaultVersionStartDate;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.graph.GraphTypes;

/**
 * The class for representing source versions in VALMEREL.
 *
 */
public final class SourceVersion extends AbstractGenericObject {

	private static final long serialVersionUID = 6707969386538666727L;
	
	private Source source;
	
	private String version;
	
	private SimplifiedGregorianCalendar versionDate;
	
	private GraphTypes sourceVersionStructureType;
	
	public static class Builder implements Serializable {
		private static final long serialVersionUID = 3668825783164050975L;
		
		private final int id;
		private final Source source;
		
		/**
		 * Defaults: version "N/A", creation date from the default start date, and an undirected
		 * graph type.
		 */
		private String version = "N/A";
		private SimplifiedGregorianCalendar creationDate = DefaultVersionStartDate.getInstance().getDate();
		private GraphTypes graphType = GraphTypes.UNDIRECTED;
		
		public Builder(Source source, int versionID) {
			this.source = source;
			this.id =versionID;
		}
		
		public Builder version(String v) {
			this.version = v;
			return this;
		}
		
		public Builder creationDate(SimplifiedGregorianCalendar date) {
			this.creationDate= date;
			return this;
		}
		
		public Builder graphType(GraphTypes type) {
			this.graphType = type;
			return this;
		}
		
		public SourceVersion build() {
			return new SourceVersion(this);
		}
	}

	/**
	 * Constructor
	 * @param b the builder holding the source version data
	 */
	private SourceVersion(Builder b) {
		super(b.id);
		this.source = b.source;
		this.version = b.version;
		this.versionDate = b.creationDate;
		this.sourceVersionStructureType = b.graphType;
		// Builds the name as source name plus the version in brackets, for example
		// "Term@Store[2.1]". A null source fails here.
		super.setName(this.source.getName() + "[" + this.getVersion() + "]");
	}

	/**
	 * Gets the source of the source version
	 * @return the source 
	 */
	public Source getSource() {
		return source;
	}
	
	/**
	 * Gets the creation date of the source version
	 * @return the creation date
	 */
	public SimplifiedGregorianCalendar getCreationVersionDate() {
		// Obj compares this date with each attribute value's validity interval to decide which
		// values belong to the version.
		return this.versionDate;
	}

	/**
	 * Gets the version
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Gets the type of the source graph
	 * @return the type of the source graph
	 */
	public GraphTypes getStructuralType() {
		return this.sourceVersionStructureType;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SourceVersion)) {
			return false;
		} else {
			// Identity is the id alone, so versions are not distinguished by source or version
			// string.
			if (((SourceVersion)o).getID() == super.getID()) {
				return true;
			} else { 
				return false; 
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Source version '" + this.getName() + "'" + " (" + super.getID() + ")";
	}
	
}
