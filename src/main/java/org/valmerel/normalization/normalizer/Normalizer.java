package org.valmerel.normalization.normalizer;

import java.util.Properties;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.model.source.ObjSet;

/**
 * This interface encapsulates all methods which have to be provided for
 * normalization tasks.
 */
public interface Normalizer {
	/**
	 * Normalizes a given {@link ObjSet}.
	 * 
	 * @param input
	 *            the input {@link ObjSet}.
	 * @return the normalized {@link ObjSet}.
	 * @throws OperatorException
	 *             is thrown, if an error occurs during the normalization
	 *             process.
	 */
	public ObjSet normalize(ObjSet input) throws OperatorException;

	/**
	 * Returns all properties, stored by any of the {@link AbstractNormalizer}
	 * classes.
	 * 
	 * @return the <code>normalizationProperties</code>.
	 */
	public Properties getNormalizationProperties();

	/**
	 * Set all the normalization properties using the class property names and
	 * the assigned values.
	 * 
	 * @param normalizationProperties
	 *            the <code>normalizationProperties</code>.
	 */
	public void setNormalizationProperties(Properties normalizationProperties);
}
