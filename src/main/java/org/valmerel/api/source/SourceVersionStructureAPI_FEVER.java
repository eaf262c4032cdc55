/*
 * Builds a SourceVersionStructure for one source version from a set of objects. The one-argument
 * form loads the version's objects through the object API of the APIFactory singleton and passes
 * them on. The two-argument form creates the structure and adds each object in iteration order.
 */
package org.valmerel.api.source;

import org.valmerel.api.APIFactory;
import org.valmerel.exceptions.GraphInitializationException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionStructure;

public final class SourceVersionStructureAPI_FEVER implements SourceVersionStructureAPI {

	@Override
	public SourceVersionStructure getSourceStructure(SourceVersion v) throws RepositoryException, WrongSourceException, GraphInitializationException {
		return this.getSourceStructure(v,APIFactory.getInstance().getObjectAPI().getObjectSet(v));
	}

	@Override
	public SourceVersionStructure getSourceStructure(SourceVersion v, ObjSet inputObjs) throws RepositoryException, GraphInitializationException, WrongSourceException {
		SourceVersionStructure result = new SourceVersionStructure(v);
		// An empty set yields a structure that holds only the version.
		for (Obj o : inputObjs)
			result.addObject(o);
		return result;
	}

	@Override
	public SourceVersionStructure getSourceStructure(SourceVersion v, ObjSet inputObjs, int nLevels, boolean getSuccessors) throws RepositoryException, WrongSourceException, GraphInitializationException {
		// nLevels and getSuccessors do not change the result, which equals that of the
		// two-argument form.
		return this.getSourceStructure(v,inputObjs);
	}

}
