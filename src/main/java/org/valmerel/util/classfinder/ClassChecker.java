package org.valmerel.util.classfinder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the classes of a package on the class path (in class directories and in jar files)
 * that can stand in for a given super class or interface, e.g. the fusion modules of
 * {@code operator.fusion}.
 */
public class ClassChecker {

	private static final String CLASS_SUFFIX = ".class";

	private final ClassPathComponentList components;

	/**
	 * Constructor
	 * @param components the class path components to scan
	 */
	public ClassChecker(ClassPathComponentList components) {
		this.components = components;
	}

	/**
	 * Returns the names of the concrete classes directly in the given package that extend or
	 * implement the given class and can be instantiated through a public no-argument
	 * constructor. The super type itself, interfaces and abstract classes are left out.
	 * @param packageName the package to scan, e.g. "org.valmerel.operator.fusion"
	 * @param superClassName the fully qualified name of the super class or interface
	 * @return the fully qualified class names, each once, in class path order
	 * @throws ClassNotFoundException if the super class cannot be loaded
	 * @throws IOException if a jar file cannot be read
	 */
	public List<String> getClassWithSuperClass(String packageName, String superClassName)
			throws ClassNotFoundException, IOException {
		ClassLoader loader = ClassChecker.class.getClassLoader();
		// With initialize=false, loading a class only to test its type does not run its static
		// initializers; the same holds for the candidates below.
		Class<?> superClass = Class.forName(superClassName, false, loader);
		List<String> result = new ArrayList<String>();
		for (String name : this.getClassNames(packageName)) {
			Class<?> c;
			try {
				c = Class.forName(name, false, loader);
			} catch (ClassNotFoundException | LinkageError e) {
				continue; // not loadable from this program, e.g. a class missing its dependencies
			}
			// c != superClass leaves out the super type when it lies in the scanned package
			// itself.
			if (c != superClass && superClass.isAssignableFrom(c) && isInstantiable(c))
				result.add(name);
		}
		return result;
	}

	/**
	 * Collects the names of the class files directly in the package from all components.
	 */
	private Set<String> getClassNames(String packageName) throws IOException {
		String path = packageName.replace('.', '/');
		// The LinkedHashSet keeps the first occurrence in class path order, so a class found in
		// several components is listed once.
		Set<String> names = new LinkedHashSet<String>();
		for (File component : this.components) {
			if (component.isDirectory()) {
				// list() returns null when this component has no directory for the package. It
				// does not descend into sub package directories.
				String[] files = new File(component, path).list();
				if (files != null)
					for (String file : files)
						if (file.endsWith(CLASS_SUFFIX))
							names.add(packageName + "." + file.substring(0, file.length() - CLASS_SUFFIX.length()));
			} else if (component.getName().endsWith(".jar")) {
				// try-with-resources closes the jar even if reading an entry fails.
				try (JarFile jar = new JarFile(component)) {
					for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
						String entry = e.nextElement().getName();
						// only entries directly in the package, not in its sub packages
						if (entry.endsWith(CLASS_SUFFIX) && entry.startsWith(path + "/")
								&& entry.indexOf('/', path.length() + 1) < 0)
							names.add(entry.substring(0, entry.length() - CLASS_SUFFIX.length()).replace('/', '.'));
					}
				}
			}
		}
		return names;
	}

	/**
	 * True if c is a public concrete class with a public no-argument constructor.
	 */
	private static boolean isInstantiable(Class<?> c) {
		if (c.isInterface() || Modifier.isAbstract(c.getModifiers()) || !Modifier.isPublic(c.getModifiers()))
			return false;
		try {
			// getConstructor() finds only public no-argument constructors; a missing or non-public
			// one throws NoSuchMethodException.
			return Modifier.isPublic(c.getConstructor().getModifiers());
		} catch (NoSuchMethodException e) {
			return false;
		}
	}
}
