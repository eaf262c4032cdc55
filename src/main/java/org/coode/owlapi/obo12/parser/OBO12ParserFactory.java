/*
 * Supplies parsers for the OBO 1.2 format. get forwards to createParser, so each call yields a new
 * OWLOBO12Parser. Both format queries build a fresh OBO12DocumentFormatFactory on every call
 * instead of reusing one.
 */
package org.coode.owlapi.obo12.parser;

import javax.annotation.Nullable;

import org.semanticweb.owlapi.io.OWLParser;
import org.semanticweb.owlapi.io.OWLParserFactory;
import org.semanticweb.owlapi.model.OWLDocumentFormatFactory;

/**
 * A {@link OWLParserFactory} for OBO format.
 */
public class OBO12ParserFactory implements OWLParserFactory {

    @Override
    public OWLParser get() {
        return createParser();
    }


    @Nullable
    @Override
    public String getDefaultMIMEType() {
        // May return null because it passes on whatever the format factory reports.
        return new OBO12DocumentFormatFactory().getDefaultMIMEType();
    }

    @Override
    public OWLParser createParser() {
        return new OWLOBO12Parser();
    }

    @Override
    public OWLDocumentFormatFactory getSupportedFormat() {
        return new OBO12DocumentFormatFactory();
    }
}
