package org.valmerel.normalization;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.normalization.normalizer.AttributeStemmingNormalizer;
import org.valmerel.normalization.normalizer.ExpressionEliminationNormalizer;
import org.valmerel.normalization.normalizer.Normalizer;
import org.valmerel.util.string.ExpressionHandler;
import org.valmerel.util.string.Stemmer;

/**
 * This factory is used to resolve a {@link Normalizer} for a specific
 * {@link NormalizationType}.
 */
public class NormalizationFactory {

	/**
	 * Returns a new {@link Normalizer} for a given {@link NormalizationType}.
	 * The {@link Normalizer} will not be initialized with
	 * {@link Normalizer#setNormalizationProperties(Properties)}
	 * 
	 * @param normalizationType
	 *            the specific normalization type.
	 * @return the {@link Normalizer} for a give
	 *         <code>normalizationType</code>
	 * @throws OperatorException
	 *             is thrown, if an error occurs during the
	 *             <code>Normalizer</code> resolution.
	 */
	public static Normalizer getNormalizer(NormalizationType normalizationType)
			throws OperatorException {
		// A null normalizationType makes this switch throw NullPointerException before any case is
		// checked.
		switch (normalizationType) {
		case PORTER_STEMMER:
			return getAttributeStemmer(Stemmer.PORTER);
		case ROMANIC_NUMBER_DELETIONS:
			return getExpressionDeleter(ExpressionHandler.ROMANIC_EXPRESSION);
		case NUMERIC_NUMBER_DELETIONS:
			return getExpressionDeleter(ExpressionHandler.NUMERIC_EXPRESSION);
		}

		// Reached only by a constant without a case above. Adding a NormalizationType constant
		// without extending this switch fails at run time, not at compile time.
		throw new OperatorException(
				"Could not resolve a valid normalization type.");
	}

	/**
	 * Creates a new {@link AttributeStemmingNormalizer} for a given
	 * {@link Stemmer}.
	 * 
	 * @param stemmer
	 *            the type of {@link Stemmer}.
	 * @return the {@link Normalizer} for stemming attribute values using
	 *         <code>stemmer</code>.
	 */
	private static AttributeStemmingNormalizer getAttributeStemmer(
			Stemmer stemmer) {
		// Each call returns a fresh instance with no properties set. setNormalizationProperties
		// must be called before normalize, because the property getters read normalizationProps
		// directly.
		return new AttributeStemmingNormalizer(stemmer);
	}

	/**
	 * Creates a new {@link ExpressionEliminationNormalizer} for a given
	 * {@link ExpressionHandler}.
	 * 
	 * @param exprHandler
	 *            the type of {@link ExpressionHandler}
	 * @return the {@link Normalizer} for a given <code>exprHandler</code>.
	 */
	private static ExpressionEliminationNormalizer getExpressionDeleter(
			ExpressionHandler exprHandler) {
		return new ExpressionEliminationNormalizer(exprHandler);
	}
}
