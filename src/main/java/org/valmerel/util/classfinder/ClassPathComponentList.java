package org.valmerel.util.classfinder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The list of the components (class directories and jar files) of the class path of this
 * program, as given by the system property {@code java.class.path}. Entries that do not exist
 * are left out.
 */
public class ClassPathComponentList implements Iterable<File> {

	private final List<File> components;

	/**
	 * Reads the components of {@code java.class.path}.
	 */
	public ClassPathComponentList() {
		List<File> list = new ArrayList<File>();
		// Empty entries, e.g. from a doubled separator or an unset property, are dropped by the
		// isEmpty() check below.
		for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
			File f = new File(entry);
			if (!entry.isEmpty() && f.exists())
				list.add(f);
		}
		// The list is unmodifiable, so remove() on its iterator throws.
		this.components = Collections.unmodifiableList(list);
	}

	/**
	 * @see java.lang.Iterable#iterator()
	 */
	@Override
	public Iterator<File> iterator() {
		return this.components.iterator();
	}
}
