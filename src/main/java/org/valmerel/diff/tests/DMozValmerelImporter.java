package org.valmerel.diff.tests;

import org.valmerel.io.importer.ExternalSourceImporter;

/**
 * This class provides functions to import DMoz soccer data to a lds in the valmerel database.
 */
public class DMozValmerelImporter {	
	/**
	 * Main method to import the DMoz soccer data.
	 * @param args not used.
	 */
	public static void main(String[] args) throws Exception{
		// Paths are fixed; the first argument is the configuration file and the second is the
		// import specification passed to the importer.
		ExternalSourceImporter.main(new String[]{"E:/Daten_Beispiel/DMoz-Evaluierung/OBO/valmerel-conf.ini", 
										   		 "E:/Daten_Beispiel/DMoz-Evaluierung/OBO/importDMozSoccer_VLDB2010"
		});

	}
}
