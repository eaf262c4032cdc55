package org.valmerel.operator.fusion;

import java.util.Iterator;
import java.util.List;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.model.source.Source;
import org.valmerel.util.classfinder.ClassChecker;
import org.valmerel.util.classfinder.ClassPathComponentList;

/**
 * Fusion modules will be stored within the class path. Therfore, this factory
 * scans all class paths and uses those <code>ObjFusion</code> modules.
 */
public class ObjFusionFactory {
	/**
	 * Prohibit the external instantiation of this class.
	 */
	private ObjFusionFactory() {
		// nothing
	}

	/**
	 * This method loads all available modules using their definition within the
	 * classpath and returns the first module that is usable for the given data
	 * source. If no module could be found the method throws an exception.
	 * 
	 * @param s
	 *            contains information about the data source which contains the
	 *            <code>Obj</code> instances.
	 * @return a standard <code>ObjFusion</code> instance, that can be used for
	 *         any combination of two <code>ObjSet</code> instances.
	 * @throws OperatorException
	 *             is thrown if no sustainable <code>ObjFusion</code> instance
	 *             could be found.
	 */
	public static ObjFusion getObjFusioner(Source s) throws OperatorException {
		try {
			// The class path is scanned on every call, and modules are instantiated anew each
			// time. Nothing is cached between lookups.
			ClassChecker classChecker = new ClassChecker(
					new ClassPathComponentList());
			List<String> classNameList = classChecker.getClassWithSuperClass(
					ObjFusion.class.getPackage().getName(), ObjFusion.class
							.getName());

			// instantiate each class-module and try to find an applicable
			// module
			Class fusionClass;
			ObjFusion fuser;
			String className;
			// The first module whose isUsable accepts the source wins. If several accept it, the
			// result depends on the order ClassChecker returns.
			for (Iterator iterator = classNameList.iterator(); iterator
					.hasNext();) {
				className = (String) iterator.next();
				fusionClass = Class.forName(className);
				// Every module needs an accessible no-argument constructor. Otherwise newInstance
				// throws, and the lookup ends through the catch below.
				fuser = (ObjFusion) fusionClass.newInstance();
				if (fuser.isUsable(s))
					// yes, we've found one -> return it
					return fuser;
			}

			// couldn't find any module for that source.
			throw new OperatorException(
					new StringBuilder(
							"Could not resolve an existing fuse implementation for the data source '")
							.append(s.getName()).append("'.").toString());
		} catch (Exception e) {
			// This also catches the "could not resolve" exception thrown above and rethrows only
			// its message text.
			throw new OperatorException(e.getMessage());
		}
	}
}
