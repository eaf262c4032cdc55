package org.valmerel.normalization.normalizer;

import java.util.NoSuchElementException;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.attribute.Attribute;
import org.valmerel.model.attribute.AttributeSet;
import org.valmerel.model.attribute.AttributeValueFactory;
import org.valmerel.model.attribute.AttributeValueVersion;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.util.string.Stemmer;

/**
 * Using the <tt>AttributeStemmingNormalizer</tt>, all attribute values with a
 * given attribute name will be stemmed, using for example <a
 * href="http://tartarus.org/~martin/PorterStemmer/">Porter</a> algorithm. The
 * following configuration shows how to apply
 * <tt>AttributeStemmingNormalizer</tt>:
 * 
 * <pre>
 * [Operator]{
 *      [normalizer]=PORTER_STEMMER
 *      [normalizationProperties]{
 *            [attribute]=name 
 *      }
 *      [inputLDS]{ ... }
 * }
 * </pre>
 * 
 * The <code>Operator</code> configuration shows, that all attribute values with
 * name <code>name</code> will be stemmed, and the result will be stored in the
 * same attribute <code>name</code>.
 */
public class AttributeStemmingNormalizer extends AbstractNormalizer {
	/** Specifies, which algorithm of stemming will be used */
	private Stemmer stemmer;

	/**
	 * Create a new <tt>AttributeStemmingNormalizer</tt> using a specific
	 * {@link Stemmer}.
	 * 
	 * @param stemmer
	 *            the used {@link Stemmer}.
	 */
	public AttributeStemmingNormalizer(Stemmer stemmer) {
		super();
		this.stemmer = stemmer;
	}

	/**
	 * {@inheritDoc} Returs an input set of {@link Obj} objects, where all
	 * attribute names with a particular attribute name, given by
	 * <code>[attribute]</code> within
	 * <code>Normalizer.getNormalizationProperties()</code> will be stemmed. With
	 * <code>[sourceVersionID]</code> only the values valid in that source version
	 * are stemmed, without it all values of the attribute.
	 */
	@Override
	public ObjSet normalize(ObjSet inputObjs) throws OperatorException {
		// Only WrongSourceException is wrapped. NoSuchElementException from a missing [attribute]
		// property, or from an Obj lacking the attribute, propagates as a runtime exception.
		try {
			// build the output set
			ObjSet outputObjs = new ObjSet();

			// get all attributes with that name and start attribute stemming
			int sourceVersionID = super.getSourceVersionID();
			String attName = super.getAttributeName();
			// A single Obj without the attribute aborts the whole call. Objects handled before it
			// have already received their rewritten values.
			for (Obj obj : inputObjs) {
				AttributeSet attSet = (sourceVersionID == -1 ? obj.getAttributeValues()
						: obj.getAttributeValues(sourceVersionID)).getAttributeSet();

				if (!attSet.contains(attName))
					throw new NoSuchElementException(
							new StringBuilder(
									"Could not find attributes with name '")
									.append(attName).append("'.")
									.toString());

				for (Attribute att : attSet.getAttributeSet(attName)) {
					// Values are read under the same version filter as the attribute set, so with
					// a source version only that version's values are rewritten.
					for (AttributeValueVersion avv : (sourceVersionID == -1 ? obj
							.getAttributeValues(att) : obj.getAttributeValues(sourceVersionID, att))) {
						// tokenize the attribute value and combine all
						// normalized
						// tokens to the attribute value (old AVV will be
						// overwritten)
						StringBuffer attValueBuf = new StringBuffer();
						// Tabs and newlines are split like spaces and rejoined with single spaces.
						// Repeated whitespace yields empty tokens, which are passed to the stemmer
						// as well. Each token gets one trailing space, which trim removes at the
						// end.
						for (String token : avv.toString().split("\\s"))
							attValueBuf.append(this.stemmer.stem(token))
									.append(" ");

						// put the normalized attribute value to the obj
						obj.addAttributeValue(AttributeValueFactory.getValue(
								avv.getID(), att, avv.getFromDate(), avv
										.getToDate(), attValueBuf.toString()
										.trim()));
					}
				}

				// The object added to the output is the same one the loop has just updated.
				outputObjs.addObj(obj);
			}

			return outputObjs;

		} catch (WrongSourceException e) {
			throw new OperatorException(e.getMessage());
		}
	}
}
