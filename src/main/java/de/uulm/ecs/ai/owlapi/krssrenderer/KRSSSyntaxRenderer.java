package de.uulm.ecs.ai.owlapi.krssrenderer;

import java.io.IOException;
import java.io.Writer;

import org.semanticweb.owlapi.io.AbstractOWLRenderer;
import org.semanticweb.owlapi.io.OWLRendererException;
import org.semanticweb.owlapi.io.OWLRendererIOException;
import org.semanticweb.owlapi.krss2.renderer.KRSSObjectRenderer;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

/**
 * A renderer for the KRSS syntax. A renderer renders ontologies in a particular syntax In this case,
 * KRSS2. It is a top level renderer that renders the top level axioms and entities, and relies on
 * an object renderer to render objects and logical class expressions such as restrictions.
 */
public class KRSSSyntaxRenderer extends AbstractOWLRenderer {

    /**
     * The manager is not used, so this builds the same renderer as the no-argument constructor.
     */
    public KRSSSyntaxRenderer(OWLOntologyManager manager) {
        super();
    }

    public KRSSSyntaxRenderer() {
        super();
    }

    @Override
    public void render(OWLOntology ontology, Writer writer) throws OWLRendererException {
        KRSSObjectRenderer ren;
        try {
            ren = new KRSSObjectRenderer(ontology, writer);
            ontology.accept(ren);
            // Flushes so buffered output reaches its target before returning; the writer is left
            // open for the caller.
            writer.flush();
        } catch (IOException io) {
            // I/O failures are wrapped so that callers only have to handle OWLRendererException.
            throw new OWLRendererIOException(io);
        }
    }
}
