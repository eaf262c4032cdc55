package org.valmerel.normalization.normalizer;

import java.util.ArrayList;
import java.util.List;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.attribute.AttributeValueFactory;
import org.valmerel.model.attribute.AttributeValueVersion;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.util.string.ExpressionHandler;

/**
 * Using the <tt>ExpressionEliminationNormalizer</tt>, an expression (for example numeric or
 * Roman numbers, see {@link ExpressionHandler}) is removed from all attribute values with a
 * given attribute name. The following configuration shows how to apply it:
 * 
 * <pre>
 * [Operator]{
 *      [normalizer]=ROMANIC_NUMBER_DELETIONS
 *      [normalizationProperties]{
 *            [attribute]=name 
 *            [sourceVersionID]=10
 *      }
 *      [inputLDS]{ ... }
 * }
 * </pre>
 * 
 * "Game of Chess IV" in attribute <code>name</code> becomes "Game of Chess". With
 * <code>[sourceVersionID]</code> only the values valid in that source version are changed,
 * without it all values of the attribute.
 */
public class ExpressionEliminationNormalizer extends AbstractNormalizer {
	/** Specifies, which expression will be removed */
	private ExpressionHandler exprHandler;

	/**
	 * Create a new <tt>ExpressionEliminationNormalizer</tt> using a specific
	 * {@link ExpressionHandler}.
	 * 
	 * @param exprHandler
	 *            the handler of the expression that will be removed.
	 */
	public ExpressionEliminationNormalizer(ExpressionHandler exprHandler) {
		super();
		this.exprHandler = exprHandler;
	}

	/**
	 * {@inheritDoc} Returns the input {@link Obj} objects, where the expression is removed from
	 * all values of the attribute given by <code>[attribute]</code> (old values are
	 * overwritten).
	 */
	@Override
	public ObjSet normalize(ObjSet inputObjs) throws OperatorException {
		try {
			ObjSet outputObjs = new ObjSet();

			int sourceVersionID = super.getSourceVersionID();
			String attName = super.getAttributeName();
			for (Obj obj : inputObjs) {
				// collect first, since re-adding a value changes the object's value set
				List<AttributeValueVersion> values = new ArrayList<AttributeValueVersion>();
				// -1 means no source version was configured, so all values of the object are
				// scanned. Any other ID limits the scan to the values valid in that version.
				for (AttributeValueVersion avv : (sourceVersionID == -1) ? obj.getAttributeValues()
						: obj.getAttributeValues(sourceVersionID)) {
					// The attribute name must match exactly, including case.
					if (avv.getAttribute().getName().equals(attName))
						values.add(avv);
				}

				for (AttributeValueVersion avv : values) {
					// The new value keeps the ID, attribute and validity dates of the old one and
					// takes its place. Only the text changes, taken from toString() with the
					// expression deleted.
					obj.addAttributeValue(AttributeValueFactory.getValue(avv.getID(), avv.getAttribute(),
							avv.getFromDate(), avv.getToDate(), this.exprHandler.deleteExpression(avv.toString())));
				}

				// The input objects themselves are changed and put into the output set, so the
				// caller's objects carry the new values too.
				outputObjs.addObj(obj);
			}

			return outputObjs;

		} catch (WrongSourceException e) {
			// Only the message of the source error is kept.
			throw new OperatorException(e.getMessage());
		}
	}
}
