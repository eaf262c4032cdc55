/*
 * A concrete set of IDObject elements keyed by ID, stored in the default HashMap.
 */
package org.valmerel.model;

public final class IDObjectSet extends AbstractGenericObjectSet<IDObject> {

	private static final long serialVersionUID = -4079835431135595276L;

}
