package org.valmerel.model.attribute;

import org.valmerel.model.AbstractGenericObject;
import org.valmerel.model.DataTypes;

/**
 * The class for representing attributes in VALMEREL: a named property of objects (e.g. "name"
 * or "synonym") with a scope and the data type of its values.
 */
public final class Attribute extends AbstractGenericObject {

	private static final long serialVersionUID = -6042781517446553128L;

	private final String scope;

	private final DataTypes dataType;

	/**
	 * Builder class that should be used to construct an attribute:
	 * <pre>
	 * Attribute a = new Attribute.Builder(3).name("name").dataType(DataTypes.STRING).build();
	 * </pre>
	 */
	public static class Builder {
		private final int id;
		/**
		 * Unset text fields read "N/A"; values are strings unless another type is set.
		 */
		private String name = "N/A";
		private String scope = "N/A";
		/**
		 * AttributeValueFactory picks the value class by the Java type of the value, not by this
		 * field.
		 */
		private DataTypes dataType = DataTypes.STRING;

		/**
		 * Constructor
		 * @param id the unique ID of the attribute
		 */
		public Builder(int id) {
			this.id = id;
		}

		/**
		 * @param name the attribute name
		 * @return this builder
		 */
		public Builder name(String name) {
			this.name = name;
			return this;
		}

		/**
		 * @param scope the scope of the attribute
		 * @return this builder
		 */
		public Builder scope(String scope) {
			this.scope = scope;
			return this;
		}

		/**
		 * @param type the data type of the attribute values
		 * @return this builder
		 */
		public Builder dataType(DataTypes type) {
			this.dataType = type;
			return this;
		}

		/**
		 * @return a new attribute
		 */
		public Attribute build() {
			// Each call builds a new attribute, and the builder keeps its values for reuse.
			return new Attribute(this);
		}
	}

	/**
	 * Constructor
	 * @param b the builder holding the attribute data
	 */
	private Attribute(Builder b) {
		super(b.id);
		this.scope = b.scope;
		this.dataType = b.dataType;
		// The name is held by the generic object, so it goes through setName after super(id)
		// instead of being stored here.
		super.setName(b.name);
	}

	/**
	 * Returns the scope of the attribute.
	 * @return the scope
	 */
	public String getScope() {
		return this.scope;
	}

	/**
	 * Returns the data type of the attribute values.
	 * @return the data type
	 */
	public DataTypes getDataType() {
		return this.dataType;
	}

	/**
	 * Two attributes are equal if they have the same ID.
	 */
	@Override
	public boolean equals(Object o) {
		// Only the ID counts: equal IDs with different names, scopes or types are equal. Attribute
		// is final, so instanceof is as strict as a class check.
		return (o instanceof Attribute) && ((Attribute) o).getID() == super.getID();
	}
}
