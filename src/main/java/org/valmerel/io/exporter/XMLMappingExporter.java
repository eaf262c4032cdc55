package org.valmerel.io.exporter;

import java.io.PrintWriter;

import org.valmerel.api.APIFactory;
import org.valmerel.exceptions.ExportException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.mapping.ObjCorrespondence;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.SourceVersion;

import static org.valmerel.io.exporter.XMLSourceVersionExporter.escape;

/**
 * Exports a mapping version as plain XML: an element mappingVersion with the metadata of the mapping
 * and the version, its domain and range source versions, and one element correspondence per
 * correspondence.
 * <code>
 * &lt;mappingVersion id="1" name="v1" mapping="GOA" class="ontology_mapping" type="is_equivalent_to" method="N/A" tool="N/A" instanceMapping="false" date="2010-05-01" lowestConfidence="0.0" lowestSupport="0"&gt;
 *   &lt;domain id="2" objectType="Protein" physicalSource="UniProt" version="v1" date="2010-05-01" structure="edgeless"/&gt;
 *   &lt;range id="1" objectType="Process" physicalSource="GO" version="v1" date="2010-05-01" structure="directed_acyclic"/&gt;
 *   &lt;correspondence domain="P12345" range="GO:0000002" confidence="1.0" support="1" type="N/A"/&gt;
 * &lt;/mappingVersion&gt;
 * </code>
 */
public class XMLMappingExporter extends AbstractValmerelExporter implements MappingExporter {

	/**
	 * Loads the correspondences of the mapping version from the repository and exports them.
	 * 
	 * @see org.valmerel.io.exporter.MappingExporter#exportMappingVersion(java.io.PrintWriter, org.valmerel.model.mapping.MappingVersion)
	 */
	@Override
	public void exportMappingVersion(PrintWriter pw, MappingVersion mv) throws ExportException {
		try {
			// Loads every stored correspondence of the version before writing; repository and
			// source errors become an ExportException with their cause.
			exportMappingVersion(pw, mv, APIFactory.getInstance().getObjCorrespondenceAPI().getObjectCorrespondenceSet(mv));
		} catch (RepositoryException | WrongSourceException e) {
			throw new ExportException(e.getMessage(), e);
		}
	}

	/**
	 * Exports the mapping version with the given correspondences (stored or not).
	 * 
	 * @see org.valmerel.io.exporter.MappingExporter#exportMappingVersion(java.io.PrintWriter, org.valmerel.model.mapping.MappingVersion, org.valmerel.model.mapping.ObjCorrespondenceSet)
	 */
	@Override
	public void exportMappingVersion(PrintWriter pw, MappingVersion mv, ObjCorrespondenceSet newMas) throws ExportException {
		Mapping m = mv.getMapping();
		// Names are escaped; IDs, numbers, flags and the date are written as their string values.
		pw.print(XMLSourceVersionExporter.XML_HEADER + "<mappingVersion id=\"" + mv.getID() + "\" name=\"" + escape(mv.getName())
				+ "\" mapping=\"" + escape(m.getName()) + "\" class=\"" + escape(m.getMappingClassName()) + "\" type=\"" + escape(m.getMappingTypeName())
				+ "\" method=\"" + escape(m.getMappingMethodName()) + "\" tool=\"" + escape(m.getMappingToolName()) + "\" instanceMapping=\""
				+ m.isInstanceMapping() + "\" date=\"" + mv.getCreationDate() + "\" lowestConfidence=\"" + mv.getLowestConfidenceValue()
				+ "\" lowestSupport=\"" + mv.getLowestSupportValue() + "\">" + NL);
		// A version may have several domain and range source versions; each gets its own element.
		for (SourceVersion sv : mv.getDomainSourceVersionSet())
			pw.print(TAB + "<domain " + XMLSourceVersionExporter.sourceVersionAttributes(sv) + "/>" + NL);
		for (SourceVersion sv : mv.getRangeSourceVersionSet())
			pw.print(TAB + "<range " + XMLSourceVersionExporter.sourceVersionAttributes(sv) + "/>" + NL);
		// Correspondences are written with accession numbers, not object IDs, in the iteration
		// order of the set.
		for (ObjCorrespondence c : newMas.getCollection())
			pw.print(TAB + "<correspondence domain=\"" + escape(c.getDomainAccessionNumber()) + "\" range=\"" + escape(c.getRangeAccessionNumber())
					+ "\" confidence=\"" + c.getConfidence() + "\" support=\"" + c.getSupport() + "\" type=\"" + escape(c.getCorrespondenceTypeName()) + "\"/>" + NL);
		pw.print("</mappingVersion>" + NL);
		// PrintWriter does not throw on write errors; after the flush, checkError reports whether
		// any write failed, and the export then fails.
		pw.flush();
		if (pw.checkError()) throw new ExportException("Could not write the mapping version '" + mv.getName() + "'.");
	}
}
