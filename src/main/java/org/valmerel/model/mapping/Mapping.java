package org.valmerel.model.mapping;

import java.io.Serializable;

import org.valmerel.model.AbstractGenericObject;
import org.valmerel.model.attribute.AttributeValue;
import org.valmerel.model.attribute.AttributeValueSet;
import org.valmerel.model.source.Source;

/**
 * This class represents a mapping between a domain source and a range source.  
 */
public class Mapping extends AbstractGenericObject {

	/**
	 * Auto-generated serial version UID
	 */
	private static final long serialVersionUID = 3334175313931516785L;	
	
	// Class property constants
	public static final int ARTIFICIAL_MAPPING_ID = -1;
	public static final String MAP_TOOL_VALMEREL = "Valmerel";
	
	// Domain source
	private Source domainSource;
	// Range source
	private Source rangeSource;
	
	private boolean isInstanceMapping;		// Indicates if this mapping connects instances
	
	private boolean isDerived;				// Indicates if this mapping is derived
	
	// Mapping class
	private String mapClass;
	private String mapClassDescr;
	
	// Mapping type
	private String mapType;
	private String mapTypeDescr;
	
	// Mapping method
	private String mapMethod;
	private String mapMethodDescr;
	
	// Mapping tool
	private String mapTool;
	private String mapToolDescr;
		
	private AttributeValueSet attributeValueSet;	// Set of attribute values
	
	/**
	 * Prevents this class from being instantiated with a public default 
	 * constructor.
	 */
	private Mapping(Builder builder) {
		// The ID passed to the builder becomes the object's identity, and equals() below compares
		// nothing else.
		super(builder.id);
		super.setName(builder.name);
		this.domainSource = builder.domainSource;
		this.rangeSource = builder.rangeSource;
		this.isInstanceMapping = builder.isInstanceMapping;
		this.isDerived = builder.isDerived;
		this.mapClass = builder.mapClass;
		this.mapClassDescr = builder.mapClassDescr;
		this.mapType = builder.mapType;
		this.mapTypeDescr = builder.mapTypeDescr;
		this.mapMethod = builder.mapMethod;
		this.mapMethodDescr = builder.mapMethodDescr;
		this.mapTool = builder.mapTool;
		this.mapToolDescr = builder.mapToolDescr;
		// The builder carries no attribute values, so every mapping starts with an empty set; add
		// values after build() through addAttributeValue().
		this.attributeValueSet = new AttributeValueSet();
	}

// Getter methods
	
	public Source getDomainSource() {
		return this.domainSource;
	}
	
	public Source getRangeSource() {
		return this.rangeSource;
	}
	
	public boolean isInstanceMapping() {
		return this.isInstanceMapping;
	}
	
	public boolean isDerived() {
		return this.isDerived;
	}
	
	public String getMappingClassName() {
		return this.mapClass;
	}
	
	public String getMappingClassDescription() {
		return this.mapClassDescr;
	}
	
	public String getMappingTypeName() {
		return this.mapType;
	}

	public String getMappingTypeDescription() {
		return this.mapTypeDescr;
	}
	
	public String getMappingMethodName() {
		return this.mapMethod;
	}
	
	public String getMappingMethodDescription() {
		return this.mapMethodDescr;
	}
	
	public String getMappingToolName() {
		return this.mapTool;
	}
	
	public String getMappingToolDescription() {
		return this.mapToolDescr;
	}
	
	/**
	 * Returns the live set rather than a copy, so changes made through it show up in this mapping.
	 */
	public AttributeValueSet getAttributeValues() {
		return this.attributeValueSet;
	}
	
	
// Setter methods
	
	public void addAttributeValue(AttributeValue av) {
		
		this.attributeValueSet.addAttributeValue(av);
	}

	@Override
	public boolean equals(Object o) {
		
		// Any non-Mapping argument, including null, is unequal.
		if ( !(o instanceof Mapping)) return false;
		
		// Two mappings with the same ID are equal even if their names, sources or other properties
		// differ.
		if ( ((Mapping)o).getID() == super.getID() ) return true;
		else return false;
	}

	@Override
	public int hashCode() {
		
		// equals compares the ID alone, so the hash is the ID's, whatever the name or sources.
		return super.hashCode();
	}
	
// *************************************************************************
//
// Builder class
//
// *************************************************************************

	public static class Builder implements Serializable {

		/** Auto-generated serial version id */
		private static final long serialVersionUID = -8385637590289490585L;
		
		// Required arguments
        private final int id;
        private final Source domainSource;
        private final Source rangeSource;
        
        // Optional arguments
		private String name = "N/A";		// Name of the mapping
        /**
         * Optional strings default to "N/A" rather than null and the flags to false, so getters on
         * a minimally built mapping return "N/A".
         */
        private boolean isInstanceMapping = false;
        private boolean isDerived = false;
        private String mapClass = "N/A";
        private String mapClassDescr = "N/A";
        private String mapType = "N/A";
        private String mapTypeDescr = "N/A";
        private String mapMethod = "N/A";
        private String mapMethodDescr = "N/A";
        private String mapTool = "N/A";
        private String mapToolDescr = "N/A";
        
        /**
         * Neither the ID nor the sources are checked here; a null source is accepted.
         */
        public Builder(int id, Source domainSource, Source rangeSource) {

        	this.id = id;
        	this.domainSource = domainSource;
        	this.rangeSource = rangeSource;
        }
        
        public Builder name(String name)
        {
        	this.name = name;
        	
            return this;
        }
        
        public Builder mappingClassName(String name)
        {
        	this.mapClass = name;
        	
            return this;
        }

        public Builder mappingClassDescription(String descr)
        {
        	this.mapClassDescr = descr;
        	
            return this;
        }
        
        public Builder mappingTypeName(String name)
        {
        	this.mapType = name;
        	
            return this;
        }

        public Builder mappingTypeDescription(String descr)
        {
        	this.mapTypeDescr = descr;
        	
            return this;
        }
        
        public Builder mappingMethodName(String name)
        {
        	this.mapMethod = name;
        	
            return this;
        }
        
        public Builder mappingMethodDescription(String descr)
        {
        	this.mapMethodDescr= descr;
        	
            return this;
        }
        
        public Builder mappingToolName(String name)
        {
        	this.mapTool = name;
        	
            return this;
        }

        public Builder mappingToolDescription(String descr)
        {
        	this.mapToolDescr = descr;
        	
            return this;
        }
      
        public Builder isInstanceMapping(boolean isInstanceMap)
        {
        	this.isInstanceMapping = isInstanceMap;
        	
            return this;
        }
        
        public Builder isDerived(boolean isDerived)
        {
        	this.isDerived = isDerived;
        	
            return this;
        }
        
        public Mapping build()
        {
            // Each call creates a new Mapping from the builder's current values, so one builder
            // can produce several equal mappings.
            return new Mapping(this);
        }
	}
}
