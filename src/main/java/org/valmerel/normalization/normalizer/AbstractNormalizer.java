package org.valmerel.normalization.normalizer;

import java.util.NoSuchElementException;
import java.util.Properties;

/**
 * This abstract class provides basic <code>getter</code>- and
 * <code>setter</code>-methods as well as helper methods which will be used by
 * all {@link Normalizer} classes.
 */
public abstract class AbstractNormalizer implements Normalizer {
	/** Stores all normalization specific properties, like parameters. */
	protected Properties normalizationProps;

	/**
	 * {@inheritDoc} {@link Properties}
	 */
	@Override
	public Properties getNormalizationProperties() {
		// Returns null until setNormalizationProperties has been called.
		return this.normalizationProps;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setNormalizationProperties(Properties normalizationProperties) {
		this.normalizationProps = normalizationProperties;
	}

	/**
	 * Returns the specific {@link SourceVersion} ID whose {@link Obj}-attribute
	 * values will be normalized. The <code>sourceVersionID</code> is
	 * <b>optional</b> and can be specified within the {@link Normalizer}
	 * configuration:
	 * 
	 * <pre>
	 * ...
	 * [normalizationProperties] {
	 *   [attribute]=name
	 *   [sourceVersionID]=10
	 * }
	 * </pre>
	 * 
	 * @return the <code>sourceVersionID</code>. If it hasn't been specified
	 *         within the {@link Normalizer} configuration -1 will be returned.
	 */
	public int getSourceVersionID() {
		// Needs the properties to be set first, or this throws NullPointerException. A non-integer
		// value throws NumberFormatException. -1 is the "all versions" sentinel, so configuring -1
		// explicitly behaves the same as omitting it.
		if (this.normalizationProps.containsKey("[sourceVersionID]"))
			return Integer.parseInt(this.normalizationProps
					.getProperty("[sourceVersionID]"));
		return -1;
	}

	/**
	 * Returns the name of the specific {@link Obj}-attribute which value(s)
	 * will be normalized.
	 * 
	 * @return the <code>attributeName</code> for a given attribute.
	 * @throws NoSuchElementException
	 *             is thrown, if the properties does not contain any
	 *             <code>[attribute]</code> element.
	 */
	protected String getAttributeName() {
		// Unlike the source version, the attribute name has no default. Its absence throws rather
		// than falling back.
		if (this.normalizationProps.containsKey("[attribute]"))
			return this.normalizationProps.getProperty("[attribute]");
		throw new NoSuchElementException("Could not find any attribute names");
	}
}
