package org.valmerel.util.string;

/**
 * A stemmer class to resolve the inflection (stem) of a word.<BR>
 * This stemmer is currently restricted to English.
 */
public enum Stemmer {
	/**
	 * A string version of the Porter stemmer.
	 */
	PORTER {
		/**
		 * @return associated name
		 */
		public String toString() {
			return "Porter stemmer";
		}
		/**
		 * @see org.valmerel.util.string.Stemmer#stem(java.lang.String)
		 */
		public String stem(String s) {
			// A fresh instance per call, so characters added in an earlier call are not carried
			// over.
			PorterStemmer stem = new PorterStemmer();
			// Characters are added one at a time. stem() must run before toString() to yield the
			// stem.
			for (char c : s.toCharArray())
				stem.add(c);
			stem.stem();
			return stem.toString();
		}
	};
	/**
	 * Map the input to the stem equivalent
	 * @param s to be processed
	 * @return stem of input
	 */
	public abstract String stem(String s); 
}
