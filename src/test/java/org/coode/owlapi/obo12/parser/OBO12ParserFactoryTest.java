/*
 * Parses a two-term OBO 1.2 document from a string with the parser of OBO12ParserFactory and
 * counts the classes and subclass axioms it adds to an empty ontology.
 */
package org.coode.owlapi.obo12.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.io.StringDocumentSource;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyLoaderConfiguration;
import org.semanticweb.owlapi.model.OWLOntologyManager;

/**
 * Loading of a small OBO 1.2 file through the parser of OBO12ParserFactory.
 */
class OBO12ParserFactoryTest {

	/**
	 * Two terms, the second linked to the first by is_a; the text after the exclamation mark names
	 * the parent.
	 */
	private static final String OBO = "format-version: 1.2\nontology: test\n\n"
			+ "[Term]\nid: GO:0000001\nname: root\n\n"
			+ "[Term]\nid: GO:0000002\nname: child\nis_a: GO:0000001 ! root\n";

	@Test
	void parsesTermsAndIsARelationships() throws Exception {
		OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		OWLOntology ontology = manager.createOntology();
		// The parser fills the given ontology directly from the string source, with a default
		// loader configuration, so no file is read.
		new OBO12ParserFactory().createParser().parse(new StringDocumentSource(OBO), ontology, new OWLOntologyLoaderConfiguration());
		assertEquals(2, ontology.getClassesInSignature().size());
		// The single is_a line is expected to yield exactly one subclass axiom.
		assertEquals(1, ontology.getAxiomCount(org.semanticweb.owlapi.model.AxiomType.SUBCLASS_OF));
		// The colon of the id GO:0000002 is expected to become an underscore in the class IRI.
		assertTrue(ontology.getClassesInSignature().stream().anyMatch(c -> c.getIRI().toString().endsWith("GO_0000002")));
	}
}
