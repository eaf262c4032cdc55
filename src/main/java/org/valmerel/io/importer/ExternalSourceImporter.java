package org.valmerel.io.importer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valmerel.ValmerelImpl;
import org.valmerel.api.APIFactory;
import org.valmerel.api.source.SourceAPI;
import org.valmerel.api.source.SourceVersionImportAPI;
import org.valmerel.exceptions.ImportException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.io.importer.models.ImportMapping;
import org.valmerel.io.importer.models.ImportSource;
import org.valmerel.model.DefaultVersionEndDate;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceSet;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;
import org.valmerel.util.graph.GraphTypes;

/**
 * Imports a source version described by an import description into the repository.<BR>
 * An import description file holds records of <code>key&lt;TAB&gt;value</code> lines, each record
 * closed by a line <code>#</code> (as {@link org.valmerel.io.importer.updater.FilesWriting} writes them).
 * The keys (case-insensitive) are source, objecttype, isontology, version, timestamp (yyyy-MM-dd),
 * structureType, importer, accessionprefix, location and datastring; structureType,
 * accessionprefix and datastring are optional.<BR>
 * The import registers the logical source (if new) and the version, runs the {@link PreSourceImporter}
 * named by the key importer, and integrates the filled tmp tables into the repository: the first
 * version is copied, a later version is compared with the latest stored version, so that deleted
 * objects, attribute values and relationships are closed and new ones are added.<BR>
 * Mapping import descriptions use the same record format; their keys are the public fields of
 * {@link ImportMapping} (see {@link #readImportMapping(String)}).
 */
public class ExternalSourceImporter {
	
	/** Keys of an import description */
	private static final String SOURCE = "source", OBJECT_TYPE = "objecttype", IS_ONTOLOGY = "isontology",
		VERSION = "version", TIMESTAMP = "timestamp", STRUCTURE_TYPE = "structuretype", IMPORTER = "importer",
		ACCESSION_PREFIX = "accessionprefix", LOCATION = "location", DATA_STRING = "datastring";
	
	/** The import description with lower-case keys */
	private final Map<String, String> description = new HashMap<String, String>();
	
	/**
	 * Constructor
	 * 
	 * @param description Import description; the keys are read case-insensitively.
	 */
	public ExternalSourceImporter(Map<String, String> description) {
		// Keys are trimmed and lower-cased so that e.g. "StructureType" matches the constant
		// "structuretype". Values are trimmed, and null values stay null. If two keys differ only
		// in case, the one iterated last wins.
		for (Map.Entry<String, String> e : description.entrySet())
			this.description.put(e.getKey().trim().toLowerCase(), e.getValue() == null ? null : e.getValue().trim());
	}
	
	/**
	 * Initializes the repository with the configuration file and imports every source version
	 * described in the import description file.
	 * 
	 * @param args args[0] the configuration ini file (section #repository), args[1] the import description file.
	 * @throws ValmerelException Throws {@link ValmerelException} if the initialization or an import fails.
	 * @throws RemoteException Not thrown locally.
	 */
	public static void main(String[] args) throws ValmerelException, RemoteException {
		// The repository must be initialized first, because importSource works through APIFactory.
		new ValmerelImpl().initialize(args[0]);
		importSource(args[1]);
	}
	
	/**
	 * Imports every source version described in the import description file, in the order of the
	 * records, into the initialized repository.
	 * 
	 * @param descriptionFile Path of the import description file.
	 * @throws ImportException Throws {@link ImportException} if the file cannot be read or an import fails.
	 */
	public static void importSource(String descriptionFile) throws ImportException {
		// Records are imported one after another. A failing record stops the loop, and the
		// versions imported before it stay in the repository.
		for (Map<String, String> record : readDescriptions(descriptionFile))
			importSource(record);
	}
	
	/**
	 * Imports the source version of the import description into the initialized repository.
	 * 
	 * @param description Import description with the keys of an import description file.
	 * @throws ImportException Throws {@link ImportException} if the import fails.
	 */
	public static void importSource(Map<String, String> description) throws ImportException {
		new ExternalSourceImporter(description).importSource();
	}
	
	/**
	 * Reads the records of an import description file. Every line <code>key&lt;TAB&gt;value</code> adds
	 * the key (in lower case) and the value to the current record, a line <code>#</code> closes it.
	 * 
	 * @param descriptionFile Path of the file.
	 * @return Returns the records in the order of the file.
	 * @throws ImportException Throws {@link ImportException} if the file cannot be read.
	 */
	public static List<Map<String, String>> readDescriptions(String descriptionFile) throws ImportException {
		List<Map<String, String>> records = new ArrayList<Map<String, String>>();
		Map<String, String> record = new HashMap<String, String>();
		try {
			// Files.readAllLines decodes as UTF-8; a byte sequence that is not valid UTF-8 fails
			// as an IOException.
			for (String line : Files.readAllLines(Paths.get(descriptionFile))) {
				int tab = line.indexOf('\t');
				// A "#" line closes the record, and an empty record, e.g. from two "#" lines in a
				// row, is skipped. Lines after the last "#" are never added to the result. Within
				// a record, a repeated key keeps its last value.
				if (line.trim().equals("#")) {
					if (!record.isEmpty()) records.add(record);
					record = new HashMap<String, String>();
				}
				else if (tab > 0)
					record.put(line.substring(0, tab).trim().toLowerCase(), line.substring(tab + 1).trim());
			}
		} catch (IOException e) {
			throw new ImportException("Could not read the import description '" + descriptionFile + "': " + e.getMessage(), e);
		}
		return records;
	}
	
	/**
	 * Reads the first record of a mapping import description file into an {@link ImportMapping} and
	 * lets the {@link MappingWrapper} named by accessclass add the correspondences. The keys are the
	 * public fields of {@link ImportMapping} (case-insensitive): texts as they are, numbers, booleans
	 * (true/false), mappingtimestamp as yyyy-MM-dd, the source lists (domainsources, rangesources,
	 * instancedomainsources, instancerangesources) as <code>objectType@sourceName@version</code> entries
	 * separated by ';', and the maps (parameters, accessprops) as <code>key=value</code> entries separated
	 * by ';'.
	 * 
	 * @param descriptionFile Path of the mapping import description file.
	 * @return Returns the {@link ImportMapping} with its correspondences.
	 * @throws ImportException Throws {@link ImportException} if the description cannot be read or the wrapper fails.
	 */
	@SuppressWarnings("unchecked")
	public static ImportMapping readImportMapping(String descriptionFile) throws ImportException {
		List<Map<String, String>> records = readDescriptions(descriptionFile);
		// Only the first record is used; any further records in the file are ignored.
		if (records.isEmpty()) throw new ImportException("The mapping import description '" + descriptionFile + "' is empty.");
		ImportMapping im = new ImportMapping();
		try {
			// Fields without a key in the record keep the defaults of ImportMapping. Map and list
			// fields must already hold an instance, because entries are added to the existing
			// object.
			for (Field f : ImportMapping.class.getFields()) {
				String v = records.get(0).get(f.getName().toLowerCase());
				Class<?> t = f.getType();
				if (v == null) continue;
				else if (t == String.class)		f.set(im, v);
				else if (t == int.class)		f.setInt(im, Integer.parseInt(v));
				else if (t == float.class)		f.setFloat(im, Float.parseFloat(v));
				else if (t == boolean.class)	f.setBoolean(im, Boolean.parseBoolean(v));
				else if (t == Calendar.class)	f.set(im, toDate(v));
				else if (t == Map.class)
					for (String entry : v.split(";"))
						((Map<String, String>) f.get(im)).put(entry.split("=", 2)[0].trim(), entry.split("=", 2)[1].trim());
				else if (((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0] == ImportSource.class)
					for (String entry : v.split(";")) {
						// e.g. "Process@GO@2010-05" gives object type Process, source GO and version 2010-05
						String[] parts = entry.trim().split("@", 3);
						// The limit 3 lets the version contain "@". "Process@GO" gives a null
						// version, and an entry without "@" fails with
						// ArrayIndexOutOfBoundsException.
						ImportSource s = new ImportSource();
						s.objectType = parts[0];
						s.sourceName = parts[1];
						s.version = parts.length > 2 ? parts[2] : null;
						((List<ImportSource>) f.get(im)).add(s);
					}
			}
			// accessClass must name a MappingWrapper with a no-argument constructor. A missing or
			// wrong name ends up in the ImportException below.
			MappingWrapper wrapper = (MappingWrapper) Class.forName(im.accessClass).getDeclaredConstructor().newInstance();
			wrapper.getCorrespondences(im);
		} catch (ReflectiveOperationException | RuntimeException e) {
			// e rather than e.getMessage() is used so that the exception class, e.g.
			// NumberFormatException, appears in the message.
			throw new ImportException("Could not read the mapping import description '" + descriptionFile + "': " + e, e);
		}
		return im;
	}
	
	/**
	 * Runs the import: registers source and version, runs the {@link PreSourceImporter} and integrates
	 * the tmp tables. The tmp tables are emptied at the end, also after a failure.
	 * 
	 * @throws ImportException Throws {@link ImportException} if a step fails.
	 */
	public void importSource() throws ImportException {
		try {
			// the importer is resolved first, so that a wrong name does not leave a registered version behind
			PreSourceImporter importer = (PreSourceImporter) Class.forName(getImporter()).getDeclaredConstructor().newInstance();
			APIFactory factory = APIFactory.getInstance();
			SourceVersionImportAPI importAPI = factory.getSourceVersionImportAPI();
			Source source = getOrInsertSource(factory.getSourceAPI());
			// The existing versions are read before the new version is inserted, so the new one is
			// not counted. This decides between a first import and a comparison with the latest
			// earlier version.
			SourceVersionSet oldVersions = factory.getSourceVersionAPI().getSourceVersionSet(source);
			// A missing or malformed timestamp throws an unchecked exception that is not converted
			// below. By then a new source may already have been registered.
			SimplifiedGregorianCalendar timestamp = getTimestamp();
			int versionID = factory.getSourceVersionAPI().insertSourceVersion(source, getVersion(), timestamp, getStructureType());
			// -1 signals that the version could not be registered.
			if (versionID == -1)
				throw new ImportException("Could not register version '" + getVersion() + "' of source '" + getObjectType() + "@" + getSource() + "'.");
			
			// Must run before the importer steps, which read the description and the API through
			// the getters.
			importer.initialize(this, importAPI);
			// The finally block empties the tmp tables also after a failure, so the next import
			// starts from empty tables. The version registered above stays registered when a later
			// step fails.
			try {
				importer.loadSourceData();
				importer.importIntoTmpTables();
				// Runs only if loading and filling the tmp tables succeeded.
				importer.removeDownloadedSourceData();
				// New attributes and relationship types are added to the repository before the
				// objects of the version are imported.
				importAPI.integrateNewAttributes();
				importAPI.integrateNewRelationshipTypes();
				if (oldVersions.size() == 0)
					importAPI.importFirstVersion(versionID, timestamp);
				else {
					// Compares against the latest version stored before this import.
					importAPI.computeVersionDiffsForImport(oldVersions.getLatestSourceVersion().getID(), timestamp);
					// New entries get the default end date, so they stay open until a later
					// version closes them.
					importAPI.integrateVersionDiffs(source.getID(), timestamp, DefaultVersionEndDate.getInstance().getDate());
				}
			} finally {
				importAPI.cleanTmpTables();
			}
		} catch (RepositoryException e) {
			throw new ImportException(e.getMessage(), e);
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new ImportException("Could not create the importer '" + getImporter() + "': " + e, e);
		}
	}
	
	/**
	 * Returns the logical source of the description and registers it first if it is new.
	 * 
	 * @param api The {@link SourceAPI}.
	 * @return Returns the {@link Source}.
	 * @throws RepositoryException Throws {@link RepositoryException} if the source cannot be loaded or stored.
	 * @throws ImportException Throws {@link ImportException} if the source cannot be registered.
	 */
	private Source getOrInsertSource(SourceAPI api) throws RepositoryException, ImportException {
		SourceSet set = api.getSourceSet(getObjectType(), getSource());
		// Inserts only if no source exists yet, then reloads the set to get the stored Source with
		// its ID.
		if (set.size() == 0 && api.insertSource(getObjectType(), getSource(), getLocation(), isOntology()) != -1)
			set = api.getSourceSet(getObjectType(), getSource());
		if (set.size() == 0)
			throw new ImportException("Could not register source '" + getObjectType() + "@" + getSource() + "'.");
		// If several sources match, the first one returned by the iterator is used.
		return set.iterator().next();
	}
	
	/**
	 * Converts a date yyyy-MM-dd (month 1-12) into a calendar.
	 * 
	 * @param date The date, e.g. "2010-5-01".
	 * @return Returns the {@link SimplifiedGregorianCalendar}.
	 */
	private static SimplifiedGregorianCalendar toDate(String date) {
		String[] parts = date.trim().split("-");
		// The month is shifted from 1-12 to the 0-based month of Calendar: "2010-5-01" gives
		// (2010, 4, 1). A missing part throws ArrayIndexOutOfBoundsException, a non-number
		// NumberFormatException.
		return new SimplifiedGregorianCalendar(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1, Integer.parseInt(parts[2].trim()));
	}
	
	/**
	 * Returns the value of a key of the import description.
	 * 
	 * @param key The key (lower case).
	 * @return Returns the value or null.
	 */
	private String get(String key) {
		return this.description.get(key);
	}
	
	/** @return Returns the name of the physical source. */
	public String getSource() {
		return get(SOURCE);
	}
	
	/** @return Returns the object type. */
	public String getObjectType() {
		return get(OBJECT_TYPE);
	}
	
	/** @return Returns true if isontology is "true" or "1". */
	public boolean isOntology() {
		// "TRUE" also counts as true; any other value, including a missing one, gives false.
		return Boolean.parseBoolean(get(IS_ONTOLOGY)) || "1".equals(get(IS_ONTOLOGY));
	}
	
	/** @return Returns the version name. */
	public String getVersion() {
		return get(VERSION);
	}
	
	/** @return Returns the timestamp (yyyy-MM-dd) of the version. */
	public SimplifiedGregorianCalendar getTimestamp() {
		return toDate(get(TIMESTAMP));
	}
	
	/**
	 * Returns the graph type named by structureType (its name or XML name, e.g. "tree" or
	 * "directed_acyclic"); without a known name the version is a directed acyclic graph.
	 * 
	 * @return Returns the {@link GraphTypes}.
	 */
	public GraphTypes getStructureType() {
		for (GraphTypes type : GraphTypes.values())
			if (type.name().equalsIgnoreCase(get(STRUCTURE_TYPE)) || type.toXMLString().equalsIgnoreCase(get(STRUCTURE_TYPE)))
				return type;
		return GraphTypes.DIRECTED_ACYCLIC;
	}
	
	/** @return Returns the fully qualified name of the {@link PreSourceImporter} class. */
	public String getImporter() {
		return get(IMPORTER);
	}
	
	/** @return Returns the accession prefix or null. */
	public String getAccessionPrefix() {
		return get(ACCESSION_PREFIX);
	}
	
	/** @return Returns the location (a directory or a URL) of the data. */
	public String getLocation() {
		return get(LOCATION);
	}
	
	/** @return Returns the file name of the data within the location or null. */
	public String getDataString() {
		return get(DATA_STRING);
	}
}
