package org.valmerel.api.mapping;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.valmerel.api.APIFactory;
import org.valmerel.api.cache.CacheManager;
import org.valmerel.api.util.DatabaseHandler;
import org.valmerel.api.util.QueryMatchOperations;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.DataTypes;
import org.valmerel.model.attribute.Attribute;
import org.valmerel.model.attribute.AttributeValue;
import org.valmerel.model.attribute.AttributeValueFloat;
import org.valmerel.model.attribute.AttributeValueInteger;
import org.valmerel.model.attribute.AttributeValueSet;
import org.valmerel.model.attribute.AttributeValueString;
import org.valmerel.model.mapping.Mapping;
import org.valmerel.model.mapping.MappingSet;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceSet;

/**
 * RDBMS implementation of the MappingAPI interface. A mapping row of valmerel_mappings refers to
 * its domain and range source and to the lookup tables of mapping classes, types, methods and
 * tools, which hold a name and a description each. Unknown lookup names are added on insert.
 */
public class MappingAPI_RDBMS implements MappingAPI {

	/**
	 * Columns: id, name, domain and range lds id, instance and derived flag, then name and
	 * description of class, type, method and tool. Conditions are appended with " and ...".
	 */
	private static final String LOAD_MAPPINGS = "select m.map_id, m.name, m.d_lds_id_fk, m.r_lds_id_fk, m.is_instance_map, m.is_derived, " +
		"c.name, c.descr, t.name, t.descr, d.name, d.descr, o.name, o.descr " +
		"from valmerel_mappings m, valmerel_map_classes c, valmerel_map_types t, valmerel_map_methods d, valmerel_map_tools o " +
		"where c.map_class_id=m.map_class_id_fk and t.map_type_id=m.map_type_id_fk " +
		"and d.map_method_id=m.map_method_id_fk and o.map_tool_id=m.map_tool_id_fk";

	/**
	 * Columns: mapping id, attribute id, name, scope and data type id, value id, then the float,
	 * integer and string value. It has no condition and reads the values of all mappings;
	 * extractAttributeValues drops those outside the loaded set.
	 */
	private static final String LOAD_MAPPING_ATTRIBUTE_VALUES = "select v.map_id_fk, a.att_id, a.att_name, a.att_scope, a.data_type_id_fk, " +
		"v.map_att_value_id, v.att_value_f, v.att_value_i, v.att_value_s " +
		"from valmerel_map_att_values v, valmerel_attributes a where a.att_id=v.att_id_fk";

	/**
	 * [table] names one lookup table; its unique name makes the insert skip a known name.
	 */
	private static final String INSERT_LOOKUP_NAME = "insert ignore into [table] (name) values (?)";

	/**
	 * The ids come from a select over the four lookup tables, so a name missing from its table
	 * yields no row and nothing is inserted; insertLookupNames must run first. The names bind in
	 * the order class, type, method, tool.
	 */
	private static final String INSERT_MAPPING = "insert into valmerel_mappings (name, d_lds_id_fk, r_lds_id_fk, is_instance_map, is_derived, " +
		"map_class_id_fk, map_type_id_fk, map_method_id_fk, map_tool_id_fk) " +
		"select ?, ?, ?, ?, ?, c.map_class_id, t.map_type_id, d.map_method_id, o.map_tool_id " +
		"from valmerel_map_classes c, valmerel_map_types t, valmerel_map_methods d, valmerel_map_tools o " +
		"where c.name=? and t.name=? and d.name=? and o.name=?";

	/**
	 * An unknown lookup name makes its subquery yield null for that column, so the names are added
	 * before this runs.
	 */
	private static final String UPDATE_MAPPING = "update valmerel_mappings set name=?, d_lds_id_fk=?, r_lds_id_fk=?, is_instance_map=?, is_derived=?, " +
		"map_class_id_fk=(select map_class_id from valmerel_map_classes where name=?), " +
		"map_type_id_fk=(select map_type_id from valmerel_map_types where name=?), " +
		"map_method_id_fk=(select map_method_id from valmerel_map_methods where name=?), " +
		"map_tool_id_fk=(select map_tool_id from valmerel_map_tools where name=?) where map_id=?";

	/**
	 * Deletes the mapping row alone; its attribute values are removed by
	 * deleteMappingAttributeValues.
	 */
	private static final String DELETE_MAPPING = "delete from valmerel_mappings where map_id=?";

	/**
	 * All three value columns are bound for every row, whatever the attribute's data type.
	 */
	private static final String INSERT_MAPPING_ATTRIBUTE_VALUE = "insert into valmerel_map_att_values (map_id_fk, att_id_fk, att_value_f, att_value_i, att_value_s) values (?,?,?,?,?)";

	private static final String DELETE_MAPPING_ATTRIBUTE_VALUES = "delete from valmerel_map_att_values where map_id_fk=?";

	/**
	 * Lookup tables in the order class, type, method, tool.
	 */
	private static final String[] LOOKUP_TABLES = {"valmerel_map_classes", "valmerel_map_types", "valmerel_map_methods", "valmerel_map_tools"};

	/**
	 * Default constructor
	 */
	public MappingAPI_RDBMS() { }

	/**
	 * Loads all mappings with their attribute values.
	 */
	@Override
	public MappingSet getMappingSet() throws RepositoryException {
		return loadMappings("");
	}

	/**
	 * Loads the mappings from the domain to the range source.
	 */
	@Override
	public MappingSet getMappingSet(Source domain, Source range) throws RepositoryException {
		// The domain id binds before the range id, in the order of the two placeholders.
		return loadMappings(" and m.d_lds_id_fk=? and m.r_lds_id_fk=?", domain.getID(), range.getID());
	}

	/**
	 * Loads the mappings whose name matches the given name by the match operation.
	 */
	@Override
	public MappingSet getMappingSet(String name, QueryMatchOperations op) throws RepositoryException {
		String[] cond = nameCondition(" and m.name ", name, op);
		return loadMappings(cond[0], cond[1]);
	}

	/**
	 * Returns the condition on the name column with one parameter and the value to bind to it; the
	 * wildcard goes into the bound value, as in WorkPackageAPI_RDBMS. For name "abc" STARTS_WITH
	 * binds "abc%", ENDS_WITH "%abc" and CONTAINS "%abc%".
	 */
	static String[] nameCondition(String queryCond, String name, QueryMatchOperations op) {
		// A null op throws NullPointerException at the switch. EXACT_MATCH and any operation not
		// listed compare with "=". A % or _ inside name is bound as is, so under like it also acts
		// as a wildcard.
		switch (op) {
		case STARTS_WITH :
			return new String[] {queryCond+"like ?", name+"%"};
		case ENDS_WITH :
			return new String[] {queryCond+"like ?", "%"+name};
		case CONTAINS :
			return new String[] {queryCond+"like ?", "%"+name+"%"};
		default :
			return new String[] {queryCond+"=?", name};
		}
	}

	/**
	 * Inserts a mapping; unknown class, method, tool and type names are added to their lookup
	 * tables first.
	 * 
	 * @return the id of the new mapping (never 0)
	 */
	@Override
	public int insertMapping(String name, Source domain, Source range, boolean isInstanceMapping, boolean isDerived, String mapClass, String mapMethod, String mapTool, String mapType) throws RepositoryException {
		// The names go in as class, type, method, tool to match LOOKUP_TABLES, not in the
		// parameter order.
		insertLookupNames(mapClass, mapType, mapMethod, mapTool);
		// Bound as class, type, method, tool to match the select, which differs from the order of
		// this method's parameters.
		return DatabaseHandler.executeInsert(INSERT_MAPPING, name, domain.getID(), range.getID(), isInstanceMapping, isDerived, mapClass, mapType, mapMethod, mapTool);
	}

	/**
	 * Stores the values of the set as attribute values of the mapping; each value goes into the
	 * column of its attribute's data type.
	 * 
	 * @return the number of inserted rows
	 */
	@Override
	public int insertMappingAttributeValues(Mapping mapping, AttributeValueSet set) throws RepositoryException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (AttributeValue av : set) {
			DataTypes type = av.getAttribute().getDataType();
			// The cast follows the declared data type, so a FLOAT or INTEGER attribute needs a
			// value of the matching class or this throws ClassCastException. The unused numeric
			// column gets 0; an integer value 7 gives 0.0 for att_value_f, 7 for att_value_i and
			// av.toString() for att_value_s.
			rows.add(new Object[] {mapping.getID(), av.getAttribute().getID(),
				type==DataTypes.FLOAT ? ((AttributeValueFloat)av).getValue() : 0f,
				type==DataTypes.INTEGER ? ((AttributeValueInteger)av).getValue() : 0, av.toString()});
		}
		return DatabaseHandler.executeBatch(INSERT_MAPPING_ATTRIBUTE_VALUE, rows);
	}

	/**
	 * Updates name, sources, flags, class, type, method and tool of the mapping; unknown lookup
	 * names are added first.
	 * 
	 * @return the number of affected rows
	 */
	@Override
	public int updateMapping(Mapping m) throws RepositoryException {
		// Runs before the update so that each name subquery finds an id.
		insertLookupNames(m.getMappingClassName(), m.getMappingTypeName(), m.getMappingMethodName(), m.getMappingToolName());
		return DatabaseHandler.executeUpdate(UPDATE_MAPPING, m.getName(), m.getDomainSource().getID(), m.getRangeSource().getID(), m.isInstanceMapping(), m.isDerived(),
			m.getMappingClassName(), m.getMappingTypeName(), m.getMappingMethodName(), m.getMappingToolName(), m.getID());
	}

	/**
	 * @return the number of deleted mapping rows
	 */
	@Override
	public int deleteMapping(Mapping mapping) throws RepositoryException {
		return DatabaseHandler.executeUpdate(DELETE_MAPPING, mapping.getID());
	}

	/**
	 * @return the number of deleted attribute values
	 */
	@Override
	public int deleteMappingAttributeValues(Mapping mapping) throws RepositoryException {
		return DatabaseHandler.executeUpdate(DELETE_MAPPING_ATTRIBUTE_VALUES, mapping.getID());
	}

	/**
	 * Adds each of the class, type, method and tool names (in this order) that its lookup table
	 * lacks.
	 */
	private void insertLookupNames(String... names) throws RepositoryException {
		for (int i = 0; i < names.length; i++) {
			// The brackets are escaped because replaceAll takes a regex, where "[table]" alone
			// would be a character class. Names are matched to LOOKUP_TABLES by position, so at
			// most four may be passed.
			DatabaseHandler.executeUpdate(INSERT_LOOKUP_NAME.replaceAll("\\[table\\]", LOOKUP_TABLES[i]), names[i]);
		}
	}

	/**
	 * Loads the mappings that satisfy the condition together with their attribute values.
	 */
	private MappingSet loadMappings(String queryCond, Object... params) throws RepositoryException {
		// All sources are loaded once so the domain and range ids of every row resolve without a
		// query each.
		SourceSet sources = APIFactory.getInstance().getSourceAPI().getSourceSet();
		MappingSet set = DatabaseHandler.executeQuery(LOAD_MAPPINGS + queryCond, rs -> extractMappings(rs, sources), params);
		// With no mappings the values query is skipped and the attribute cache is left as it is.
		if (set.size()>0) {
			DatabaseHandler.executeQuery(LOAD_MAPPING_ATTRIBUTE_VALUES, rs -> extractAttributeValues(rs, set));
			// The cache only shares attribute objects within this load; values built above keep
			// their attributes after the clear.
			CacheManager.getInstance().getAttributeCache().clear();
		}
		return set;
	}

	private MappingSet extractMappings(ResultSet rs, SourceSet sources) throws SQLException {
		MappingSet set = new MappingSet();
		while (rs.next()) {
			// Columns 3 and 4 are the domain and range lds ids; the flags are stored as numbers,
			// any non-zero value meaning true.
			set.addMapping(new Mapping.Builder(rs.getInt(1), sources.getSource(rs.getInt(3)), sources.getSource(rs.getInt(4)))
				.name(rs.getString(2))
				.isInstanceMapping(rs.getInt(5)!=0)
				.isDerived(rs.getInt(6)!=0)
				.mappingClassName(rs.getString(7))
				.mappingClassDescription(rs.getString(8))
				.mappingTypeName(rs.getString(9))
				.mappingTypeDescription(rs.getString(10))
				.mappingMethodName(rs.getString(11))
				.mappingMethodDescription(rs.getString(12))
				.mappingToolName(rs.getString(13))
				.mappingToolDescription(rs.getString(14))
				.build());
		}
		return set;
	}

	private MappingSet extractAttributeValues(ResultSet rs, MappingSet set) throws RepositoryException, SQLException {
		while (rs.next()) {
			// Values of mappings outside the set are skipped.
			if (!set.contains(rs.getInt(1)))
				continue;
			Attribute att = CacheManager.getInstance().getAttributeCache().getAttribute(rs.getInt(2), rs.getString(3), rs.getString(4), DataTypes.resolveDataType(rs.getInt(5)));
			AttributeValue av;
			// Only INTEGER and FLOAT read their numeric columns; every other data type reads
			// att_value_s.
			switch (att.getDataType()) {
			case INTEGER : av = new AttributeValueInteger.Builder(rs.getInt(6), att).value(rs.getInt(8)).build();
				break;
			case FLOAT : av = new AttributeValueFloat.Builder(rs.getInt(6), att).value(rs.getFloat(7)).build();
				break;
			default : av = new AttributeValueString.Builder(rs.getInt(6), att).value(rs.getString(9)).build();
			}
			set.getMapping(rs.getInt(1)).addAttributeValue(av);
		}
		return set;
	}
}
