package org.valmerel.io.importer.updater;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.Vector;

/**
 * Appends ontology descriptions to files below a location dir.
 */
public class FilesWriting {

	/**
	 *  get the location dir
	 */
	private String loc;
	
	/**
	 * the ontology file is new
	 */
	private boolean newOntologyFile;

	/**
	 * constructor
	 * @param loc
	 * @param newOntologyFile
	 */
	FilesWriting(String loc,boolean newOntologyFile){


		this.loc=loc;
		this.newOntologyFile=newOntologyFile;

	}

	/**
	 * get the Ontologies and write them to the coresponding file
	 * @param ontologieNew
	 * @param fileName
	 */
	public void writeFile(Vector<Ontology> ontologieNew,String fileName){


		//content of the new Ontology

		// Create file. The writer opens in append mode, so earlier content in the file is kept and
		// each call adds to the end; it is closed, and the records written so far flushed, also when
		// a record fails.
		try (BufferedWriter out = new BufferedWriter(new FileWriter(loc+fileName,true))) {

			for(int i=0;i<ontologieNew.size();i++){
				Ontology o = ontologieNew.get(i);

				// Each record starts with a blank line and ends with "#". The day is the one date
				// part that is not trimmed.
				String text = "\nobjectType\t"+o.objecttype.trim()+"\n"
				+"source\t" +o.source.trim() + "\n"
				+"isontology\t" +o.isontology.trim() + "\n"
				+"location\t" +o.location.trim() + "\n"
				+"version\t" +o.version.trim() + "\n"
				+"timestamp\t" +o.year.trim() 
				+"-"+ o.month.trim()
				+"-"+ o.day + "\n" 
				+"importer\t" +o.importer.trim() + "\n"
				+"#";

				// Only the first ontology written while the flag is set gets the variant with no
				// leading newline and the lowercase "objecttype" key.
				if(newOntologyFile){
					System.out.println("create file: "+ fileName);
					text = "objecttype"+"\t"+o.objecttype.trim()+"\n"
					+"source"+"\t" +o.source.trim() + "\n"
					+"isontology"+"\t" +o.isontology.trim() + "\n"
					+"location"+"\t" +o.location.trim() + "\n"
					+"version"+"\t" +o.version.trim() + "\n"
					+"timestamp"+"\t" +o.year.trim() 
					+"-"+ o.month.trim()
					+"-"+ o.day + "\n" 
					+"importer"+"\t" +o.importer.trim() + "\n"
					+"#";

					// The flag is cleared on the instance itself, so later entries and later
					// writeFile calls use the appended form.
					newOntologyFile = false;
				}
				//Write the new Ontology to the file
				out.write(text);
			}

		}catch (Exception e){
			// Any exception ends up here, not only a missing file, and the remaining ontologies
			// are not written.
			System.out.println("could not find file: "+loc+fileName);
		}
	}
}
