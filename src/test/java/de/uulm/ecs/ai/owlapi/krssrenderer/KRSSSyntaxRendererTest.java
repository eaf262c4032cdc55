/*
 * Checks that KRSSSyntaxRenderer writes an ontology as KRSS text: the test builds an in-memory
 * ontology holding one subclass axiom, renders it into a StringWriter and searches the resulting
 * text.
 */
package de.uulm.ecs.ai.owlapi.krssrenderer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;

import org.junit.jupiter.api.Test;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

/**
 * Rendering of a small ontology as KRSS text.
 */
class KRSSSyntaxRendererTest {

	@Test
	void rendersSubClassAxiomsAsKrssConcepts() throws Exception {
		OWLOntologyManager manager = OWLManager.createOWLOntologyManager();
		OWLDataFactory df = manager.getOWLDataFactory();
		OWLOntology ontology = manager.createOntology(IRI.create("http://example.org/chess"));
		// The only axiom, Rook as a subclass of Piece, which the assertion below expects to appear
		// as a primitive concept definition.
		manager.addAxiom(ontology, df.getOWLSubClassOfAxiom(df.getOWLClass(IRI.create("http://example.org/chess#Rook")),
				df.getOWLClass(IRI.create("http://example.org/chess#Piece"))));
		StringWriter out = new StringWriter();
		new KRSSSyntaxRenderer().render(ontology, out);
		String krss = out.toString();
		// Only substrings are checked, so changes to the layout or order of the output do not fail
		// the test; the rendered text is passed as the failure message.
		assertTrue(krss.contains("(define-primitive-concept") && krss.contains("Rook") && krss.contains("Piece"), krss);
	}
}
