package org.valmerel.io;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;

/**
 * This class provides a way to read from property ini files.
 *  
 * An property ini file can be structured as follows:
 * <code>
 * #
 * #
 * # comment

 * #
 * property.one=value.one
 * 
 * #Section
 * property.two=value.two
 * property.three=value3
 * </code>
 * 

 * 
 */
public class PropertyIniReader {

	/**
	 * The same separator joins the lines read from the file and splits them again in parseIniFile,
	 * so both uses must stay equal.
	 */
	private static final String NL = "\n";
	private PropertyMap propertyMap;

	/**
	 * Public Contructor
	 * 
	 * @param fileName If the fileName does not exists relative to the system the
	 * reader tries to load the file relative to the CLASSPATH. This file is
	 * read by calling
	 * <code>getClass().getResourceAsStream(fileNameLoc)</code>
	 * @throws IOException If an I/O Error occurs during reading the ini file.
	 */
	public PropertyIniReader(final String fileName) throws FileNotFoundException, IOException {
		// The whole file is read and parsed once here, so later section lookups never touch the
		// file again.
		this.propertyMap = this.readIniFile(fileName);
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
	public Properties getSection(String sectionName) throws NoSuchElementException{
		return this.propertyMap.getPropertySection(sectionName);
	}
	
	/**
	 * Returns a list of all sections found in the ini file.
	 * 
	 * @return Returns a list of section {@link String}
	 */
	public Set<String> getSectionSet(){
		return this.propertyMap.getSectionSet();
	}
	
	/**
	 * This method reads a given ini file line by line. The file name might as 
	 * well be a file relative to pass to the class loader.
	 * @param fileNameLoc String indicating the local or system path to the file.
	 * If the fileName does not exists relative to the system the reader tries to
	 * load the file relative to the CLASSPATH. This file is read by calling
	 * <code>getClass().getResourceAsStream(fileNameLoc)</code>
	 * @throws IOException If an I/O Error occurs during reading the ini file.
	 */
	@SuppressWarnings("resource")
	private PropertyMap readIniFile(final String fileNameLoc) throws FileNotFoundException, IOException{
		StringBuilder buf = new StringBuilder();
		
		// Only a FileNotFoundException from the file system path leads to the CLASSPATH lookup
		// below; any other IOException propagates to the caller.
		try{
			// Try to open the file as a specific file
			FileInputStream fis = new FileInputStream(fileNameLoc);
			// The reader decodes with the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
			String line;
			
			// Start reading the file
			while( (line = reader.readLine()) != null){
				buf.append(line).append(NL);
			}
			
			// Close file
			reader.close();
			fis.close();
			
		}catch(FileNotFoundException e){
			// Try to open the file relative to the CLASSPATH; a file found on neither path keeps
			// the FileNotFoundException, which names the file
			InputStream is = this.getClass().getResourceAsStream(fileNameLoc);
			if (is == null) throw e;
			BufferedReader reader = new BufferedReader( new InputStreamReader(is));
			String line;
			
			// Start reading the file
			while( (line = reader.readLine()) != null){
				buf.append(line).append(NL);
			}
			
			// Close file
			reader.close();
			is.close();
		}
		
		return this.parseIniFile(buf.toString());
	}
	
	/**
	 * This method parses a String result of the ini file to extract the properties.
	 * @param buf String representaion of an ini file.
	 * @return Returns a {@link PropertyMap}
	 */
	private PropertyMap parseIniFile(String buf){
		PropertyMap map = new PropertyMap();
		String sectionName = null;
		
		for(String line : buf.split(NL)){
			// Distinguish between section titles and property content
			if(line.trim().length() == 0)
				continue;
			// Any line starting with # opens a new section named by the rest of that line, so a
			// comment line such as "# comment" also becomes a section name. A bare "#" gives an
			// empty name, and lines under it are skipped, as are lines before the first section.
			if(line.startsWith("#"))
				sectionName = line.substring(1).trim();
			else if (sectionName == null || sectionName.equals(""))
				continue;
			else{
				// Split at the first "=" only, so "a=" gives an empty value and "a=b=c" gives key "a"
				// with value "b=c" (a JDBC URL with parameters). Spaces around "=" are kept:
				// "a = b" stores key "a " with value " b".
				String[] prop = line.trim().split("=", 2);
				if(prop.length == 1)
					map.addProperty(sectionName, prop[0], "");
				else if(prop.length ==2)
					map.addProperty(sectionName, prop[0], prop[1]);
			}
		}
		
		return map;
	}
}
