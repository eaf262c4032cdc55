/*
 * Checks that ObjFusionFactory returns the fusioner for a source chosen by its object type and
 * physical source name, and that a "Gene" source gets an OperatorException. The second test copies
 * the compiled fusioner class into a jar in a temporary directory. It then makes that jar the only
 * entry of java.class.path, so a lookup that scans this property can find the class only in the
 * jar.
 */
package org.valmerel.operator.fusion;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.valmerel.exceptions.OperatorException;
import org.valmerel.model.source.Source;

class ObjFusionFactoryTest {

	private static Source source(String objectType) {
		return new Source.Builder(1).objectType(objectType).physicalSourceName("Ensembl").build();
	}

	@Test
	void findsTheFusionerOnTheClassPath() throws Exception {
		assertInstanceOf(ProteinEnsemblObjVersion.class, ObjFusionFactory.getObjFusioner(source("Protein")));
		assertThrows(OperatorException.class, () -> ObjFusionFactory.getObjFusioner(source("Gene")));
	}

	@Test
	void findsTheFusionerInAJar(@TempDir Path dir) throws Exception {
		Path jar = dir.resolve("fusion.jar");
		// The resource path of the compiled class, with its package dots turned into slashes.
		String name = ProteinEnsemblObjVersion.class.getName().replace('.', '/') + ".class";
		try (OutputStream out = Files.newOutputStream(jar); JarOutputStream jos = new JarOutputStream(out);
				InputStream in = ObjFusionFactoryTest.class.getClassLoader().getResourceAsStream(name)) {
			jos.putNextEntry(new JarEntry(name));
			// The class bytes are copied unchanged into one jar entry under the same path.
			in.transferTo(jos);
		}
		String classPath = System.getProperty("java.class.path");
		System.setProperty("java.class.path", jar.toString());
		try {
			assertInstanceOf(ProteinEnsemblObjVersion.class, ObjFusionFactory.getObjFusioner(source("Protein")));
		} finally {
			// Restored in finally, so later tests see the normal class path even if the assertion
			// fails.
			System.setProperty("java.class.path", classPath);
		}
	}
}
