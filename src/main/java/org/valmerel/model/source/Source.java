package org.valmerel.model.source;

import java.util.List;
import java.util.Vector;

import org.valmerel.model.AbstractGenericObject;

/**
 * The class for representing sources in VALMEREL.
 * 
 */
public final class Source extends AbstractGenericObject {

	private static final long serialVersionUID = 4476552530748640532L;
		
	private String objectType;
	
	private String physicalSourceName;
	
	private String sourceURL;
	
	private boolean isOntology;
	
	/**
	 * Replaced by the builder's list in the constructor; that list is stored as passed, so later
	 * changes to it show through getUsedLanguages.
	 */
	private List<String> languagesUsed = new Vector<String>();
	
	public static class Builder {
		private final int id;
		/**
		 * Unset text fields read "N/A".
		 */
		private String objectType = "N/A";
		private String physicalSourceName = "N/A";
		private String sourceURL = "N/A";
		private boolean isOntology = false;
		private List<String> languagesUsed = new Vector<String>();
		
		public Builder(int id) {
			this.id = id;
		}
		
		public Builder objectType(String type) {
			this.objectType = type;
			return this;
		}
		
		public Builder physicalSourceName(String name) {
			this.physicalSourceName = name;
			return this;
		}
		
		public Builder sourceURL(String url) {
			this.sourceURL = url;
			return this;
		}
		
		public Builder isOntology(boolean isOntology) {
			this.isOntology = isOntology;
			return this;
		}
		
		public Builder languagesUsed(List<String> languagesUsed) {
			this.languagesUsed = languagesUsed;
			return this;
		}
		
		public Source build() {
			return new Source(this);
		}
	}
	
	/**
	 * Constructor
	 * @param b the builder holding the source data
	 */
	public Source(Builder b) {
		super(b.id);
		
		this.objectType = b.objectType;
		this.physicalSourceName = b.physicalSourceName;
		this.sourceURL = b.sourceURL;
		this.isOntology = b.isOntology;
		this.languagesUsed = b.languagesUsed;
		// The name has the form objectType@physicalSourceName, for example "Term@Store"; with
		// defaults it is "N/A@N/A".
		super.setName(this.objectType + "@" + this.physicalSourceName);		
	}
		
	/**
	 * Gets the object type
	 * @return the object type
	 */
	public String getObjectType() {
		return objectType;
	}

	/**
	 * Gets the name of the physical source
	 * @return the name of the physical source
	 */
	public String getPhysicalSourceName() {
		return physicalSourceName;
	}

	/**
	 * Gets the URL of the source
	 * @return the URL of the source
	 */
	public String getSourceURL() {
		return sourceURL;
	}
	
	/**
	 * Defines if the source is a ontology
	 * @return true, if the source is an ontology
	 */
	public boolean isOntology() {
		return isOntology;
	}

	public List<String> getUsedLanguages() {
		return languagesUsed;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Source)) {
			return false;
		} else {
			// Identity is the id alone; the other fields are not compared.
			if (((Source)o).getID() == super.getID()) {
				return true;
			} else { 
				return false; 
			}			
		}
	}
	
}
