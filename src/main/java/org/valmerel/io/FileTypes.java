package org.valmerel.io;

import java.io.Serializable;

/**
 * This class represents the file types supported by VALMEREL.
 * 
 * 
 */
public enum FileTypes implements Serializable {

	/** File type for XML data exchange */
	XML {
		@Override
		public String toString(){
			// This label, not the constant name XML, is what toString returns, so code that parses
			// or compares it must use the label.
			return "XML-based data exchange";
		}
	};

}
