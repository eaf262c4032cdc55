package org.valmerel.operator.fusion;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.Source;

/**
 * <tt>ObjFusion</tt> provides all methods to fuse two {@link ObjSet} with the
 * help of a specific LDS type.
 */
public interface ObjFusion {
	/**
	 * Checks, if the fusion module can be used for a particular
	 * <code>source</code>. Only then, this module can be selected for the fuse
	 * process.
	 * 
	 * @param source
	 *            contains the information about the particular data source,
	 *            that should be fused.
	 * @return true if the module can handle the source.
	 */
	public boolean isUsable(Source source);

	/**
	 * Fuses two {@link ObjSet}.
	 * 
	 * @param oldObjs
	 *            the original set of <code>Obj</code>s.
	 * @param newObjs
	 *            the modified set of <code>Obj</code>s, which should be added
	 *            to the originals.
	 * @return the combined set of <code>oldObjs</code> and <code>newObjs</code>.
	 * @throws OperatorException
	 *             is thrown if an error occurs during the fusion process.
	 * @throws WrongSourceException
	 *             is thrown if the input <code>oldObjs</code> and
	 *             <code>newObjs</code> do not belong to the same data source.
	 */
	public ObjSet fuseObjectSets(ObjSet oldObjs, ObjSet newObjs)
			throws OperatorException, WrongSourceException;
}
