package org.valmerel.io;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;

/**
 * This class builds a wrapper around HashMaps to describe a section of
 * properties.
 * 
 * 
 */
public final class PropertyMap {

	private Map<String, Properties> propertyMap;

	/**
	 * Constructor
	 */
	public PropertyMap(){
		this.propertyMap = new HashMap<String, Properties>();
	}
	
	/**
	 * This method adds a new property to a section found under the given key.
	 * If a section cannot be found, a new {@link Properties} object is used.
	 * 
	 * @param sectionName Key indication the section in the propertyMap.
	 * @param propertyName Key being the name of the property.
	 * @param propertyValue Value of the property
	 */
	public void addProperty(final String sectionName, final String propertyName, final String propertyValue){
		Properties props;
		// A section is created only when its first property arrives, so a section header with no
		// properties never appears in the map.
		if(this.propertyMap.containsKey(sectionName)){
			props = this.propertyMap.get(sectionName);
		}else{
			props = new Properties();
		}
		// A repeated property name in the same section overwrites the earlier value.
		props.setProperty(propertyName, propertyValue);
		this.propertyMap.put(sectionName, props);
	}
	
	/**
	 * Returns a {@link Properties} object corresponding to a specific section.
	 * If a section is not recognized within the ini file a
	 * {@link NoSuchElementException} is thrown.
	 * 
	 * @param sectionName Name of the section the properties are returned for.
	 * @return Returns the section {@link Properties} object
	 * @throws NoSuchElementException Throws NoSuchElementException if no section
	 * with the given name can be found in the ini file.
	 */
	public Properties getPropertySection(final String sectionName) throws NoSuchElementException{
		if(!this.propertyMap.containsKey(sectionName))
			throw new NoSuchElementException("Could not resolve a section using the name '"+sectionName+"'.");
		// The stored Properties object itself is returned, so changes made by the caller show up
		// in later lookups.
		return this.propertyMap.get(sectionName);
	}
	
	/**
	 * Returns a list of all sections found in the ini file.
	 * 
	 * @return Returns a list of section {@link String}
	 */
	public Set<String> getSectionSet(){
		// The key set is a view backed by the map, and removing a name from it removes that
		// section.
		return this.propertyMap.keySet();
	}
	
	/**
	 * Returns a section {@link Iterator}
	 * @return Returns an {@link Iterator} over the section names
	 */
	public Iterator<String> sectionIterator(){
		return this.propertyMap.keySet().iterator();
	}
}
