package org.valmerel.model.work;

import java.io.Serializable;

import org.valmerel.model.AbstractGenericObject;

/**
 * A work package: a named group of match tasks that match workers process. Equality is by ID
 * alone.
 */
public class WorkPackage extends AbstractGenericObject implements Serializable {

	private static final long serialVersionUID = -4187290566718251953L;

	private String description;

	/**
	 * Constructor
	 * @param builder the builder holding the package data
	 */
	private WorkPackage(final Builder builder) {
		super(builder.id);
		super.setName(builder.name);
		// The builder gives "N/A" when description() is never called, but it passes an explicitly
		// set null through unchanged.
		this.description = builder.description;
	}

	/**
	 * @return the description of the work package
	 */
	public String getWorkPackageDescription() {
		return this.description;
	}

	/**
	 * Two work packages are equal if they have the same ID.
	 */
	@Override
	public boolean equals(Object obj) {
		// Name and description are ignored, so two packages with the same ID are equal even if
		// their texts differ. A null argument gives false.
		return (obj instanceof WorkPackage) && ((WorkPackage) obj).getID() == super.getID();
	}

	/**
	 * Builder of a work package; unset name and description read "N/A".
	 */
	public static class Builder {

		private final int id;
		private String name = "N/A";
		private String description = "N/A";

		/**
		 * Constructor
		 * @param id the unique ID of the work package
		 */
		public Builder(int id) {
			this.id = id;
		}

		/**
		 * @param name the name of the work package
		 * @return this builder
		 */
		public Builder name(String name) {
			this.name = name;
			return this;
		}

		/**
		 * @param descr the description of the work package
		 * @return this builder
		 */
		public Builder description(String descr) {
			this.description = descr;
			return this;
		}

		/**
		 * @return a new work package
		 */
		public WorkPackage build() {
			return new WorkPackage(this);
		}
	}
}
