package org.valmerel.io.exporter;

import java.io.PrintWriter;

import org.valmerel.api.APIFactory;
import org.valmerel.exceptions.ExportException;
import org.valmerel.exceptions.GraphInitializationException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.attribute.AttributeValueVersion;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.source.SourceVersionStructure;
import org.valmerel.util.graph.Edge;

/**
 * Exports a source version as plain XML: an element sourceVersion with the metadata of the version,
 * one element object per object with its attribute values, and one element relationship per
 * relationship (from the child to the parent object).
 * <code>
 * &lt;sourceVersion id="1" objectType="Process" physicalSource="GO" version="v1" date="2010-05-01" structure="directed_acyclic"&gt;
 *   &lt;object id="7" accession="GO:0000002"&gt;
 *     &lt;attribute name="name" scope="N/A"&gt;mitochondrion inheritance&lt;/attribute&gt;
 *   &lt;/object&gt;
 *   &lt;relationship child="GO:0000002" parent="GO:0000001" type="is_a"/&gt;
 * &lt;/sourceVersion&gt;
 * </code>
 */
public class XMLSourceVersionExporter extends AbstractValmerelExporter implements SourceVersionExporter {

	/** XML declaration */
	static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + NL;

	/**
	 * Loads the structure of the source version (objects with attribute values and relationships)
	 * from the repository and exports it.
	 * 
	 * @see org.valmerel.io.exporter.SourceVersionExporter#exportSource(java.io.PrintWriter, org.valmerel.model.source.SourceVersion)
	 */
	@Override
	public void exportSource(PrintWriter pw, SourceVersion sv) throws ExportException {
		try {
			// Repository and graph failures while loading the structure are rethrown as
			// ExportException with the same message, so callers handle a single exception type.
			exportSource(pw, APIFactory.getInstance().getSourceVersionStructureAPI().getSourceStructure(sv));
		} catch (RepositoryException | WrongSourceException | GraphInitializationException e) {
			throw new ExportException(e.getMessage(), e);
		}
	}

	/**
	 * @see org.valmerel.io.exporter.SourceVersionExporter#exportSource(java.io.PrintWriter, org.valmerel.model.source.SourceVersionStructure)
	 */
	@Override
	public void exportSource(PrintWriter pw, SourceVersionStructure svs) throws ExportException, WrongSourceException {
		// Kept in a variable because the relationships below look up both end objects in it, to
		// write accession numbers instead of IDs.
		ObjSet objects = svs.getAllObjects();
		pw.print(XML_HEADER + "<sourceVersion " + sourceVersionAttributes(svs.getSourceVersion()) + ">" + NL);
		for (Obj o : objects) {
			pw.print(TAB + "<object id=\"" + o.getID() + "\" accession=\"" + escape(o.getAccessionNumber()) + "\">" + NL);
			for (AttributeValueVersion av : o.getAttributeValues())
				pw.print(TAB + TAB + "<attribute name=\"" + escape(av.getAttribute().getName()) + "\" scope=\"" + escape(av.getAttribute().getScope())
						+ "\">" + escape(av.toString()) + "</attribute>" + NL);
			pw.print(TAB + "</object>" + NL);
		}
		// The from ID is written as child and the to ID as parent, matching the direction in the
		// class example.
		for (Edge r : svs.getAllRelationships().getCollection())
			pw.print(TAB + "<relationship child=\"" + escape(objects.getObj(r.getFromID()).getAccessionNumber()) + "\" parent=\""
					+ escape(objects.getObj(r.getToID()).getAccessionNumber()) + "\" type=\"" + escape(r.getRelationshipType()) + "\"/>" + NL);
		pw.print("</sourceVersion>" + NL);
		// PrintWriter never throws IOException. checkError flushes and reports whether any earlier
		// write failed, so a failure only shows here, after partial output may already be written.
		pw.flush();
		if (pw.checkError()) throw new ExportException("Could not write the source version " + svs.getSourceVersion() + ".");
	}

	/**
	 * Returns the XML attributes that describe a source version, e.g.
	 * <code>id="1" objectType="Process" physicalSource="GO" version="v1" date="2010-05-01" structure="tree"</code>.
	 * 
	 * @param sv {@link SourceVersion}
	 * @return Returns the attributes.
	 */
	static String sourceVersionAttributes(SourceVersion sv) {
		return "id=\"" + sv.getID() + "\" objectType=\"" + escape(sv.getSource().getObjectType()) + "\" physicalSource=\""
				+ escape(sv.getSource().getPhysicalSourceName()) + "\" version=\"" + escape(sv.getVersion()) + "\" date=\""
				+ sv.getCreationVersionDate() + "\" structure=\"" + sv.getStructuralType().toXMLString() + "\"";
	}

	/**
	 * Escapes the characters of a text that XML reserves, e.g. a&lt;b becomes a&amp;lt;b.
	 * 
	 * @param text The text; null gives an empty text.
	 * @return Returns the escaped text.
	 */
	static String escape(String text) {
		// The ampersand must be replaced first; otherwise the ampersand of an inserted &lt; would
		// be escaped again into &amp;lt;. Single quotes stay as they are; every attribute written
		// here is delimited by double quotes.
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
