package org.valmerel.util.string;

/**
 * Reduces an English word to its stem with the algorithm of M.F. Porter ("An algorithm for
 * suffix stripping", Program 14(3), 1980), including the two later changes of its author
 * (step 2 maps -bli to -ble instead of -abli to -able, and -logi to -log).<BR>
 * Usage: {@link #add(char)} the characters of one word, call {@link #stem()}, then read the
 * stem with {@link #toString()}. The algorithm expects lower-case letters; words of one or two
 * letters are not changed.
 * <p>Terms: a consonant is a letter other than a, e, i, o, u, and other than a y preceded by a
 * consonant; every other letter is a vowel. Each word has the form [C](VC)^m[V], where C and V
 * are runs of consonants and vowels; m is the measure of the word (tree: 0, trouble: 1,
 * troubles: 2).</p>
 */
public class PorterStemmer {

	/** Step 2 suffixes and their replacements (condition m &gt; 0). */
	private static final String[][] STEP2 = {
		{"ational", "ate"}, {"tional", "tion"}, {"enci", "ence"}, {"anci", "ance"}, {"izer", "ize"},
		{"bli", "ble"}, {"alli", "al"}, {"entli", "ent"}, {"eli", "e"}, {"ousli", "ous"},
		{"ization", "ize"}, {"ation", "ate"}, {"ator", "ate"}, {"alism", "al"}, {"iveness", "ive"},
		{"fulness", "ful"}, {"ousness", "ous"}, {"aliti", "al"}, {"iviti", "ive"}, {"biliti", "ble"},
		{"logi", "log"}};

	/** Step 3 suffixes and their replacements (condition m &gt; 0). */
	private static final String[][] STEP3 = {
		{"icate", "ic"}, {"ative", ""}, {"alize", "al"}, {"iciti", "ic"}, {"ical", "ic"},
		{"ful", ""}, {"ness", ""}};

	/** Step 4 suffixes, removed if m &gt; 1 ("ion" only after s or t). */
	private static final String[][] STEP4 = {
		{"al", ""}, {"ance", ""}, {"ence", ""}, {"er", ""}, {"ic", ""}, {"able", ""}, {"ible", ""},
		{"ant", ""}, {"ement", ""}, {"ment", ""}, {"ent", ""}, {"ion", ""}, {"ou", ""}, {"ism", ""},
		{"ate", ""}, {"iti", ""}, {"ous", ""}, {"ive", ""}, {"ize", ""}};

	/**
	 * The word; stem() turns it into its stem.
	 */
	private final StringBuilder b = new StringBuilder();

	/**
	 * Adds a character to the end of the word.
	 * @param ch the next character
	 */
	public void add(char ch) {
		this.b.append(ch);
	}

	/**
	 * Stems the word added so far (steps 1a to 5b of the algorithm).
	 */
	public void stem() {
		// Words of one or two letters stay as they are, e.g. "is" keeps its s.
		if (this.b.length() <= 2)
			return;
		this.step1ab();
		// step 1c: (*v*) y -> i, e.g. happy -> happi, but sky stays
		if (this.ends("y") && this.hasVowel(this.b.length() - 1))
			this.b.setCharAt(this.b.length() - 1, 'i');
		// minMeasure 0 means the condition m > 0 for steps 2 and 3; minMeasure 1 means m > 1 for
		// step 4.
		this.replaceLongest(STEP2, 0);
		this.replaceLongest(STEP3, 0);
		this.replaceLongest(STEP4, 1);
		// step 5a: (m>1) e -> ; (m=1 and not *o) e -> , e.g. probate -> probat, but cease stays
		int len = this.b.length();
		if (this.ends("e")) {
			// The measure of the word without its final e decides.
			int m = this.measure(len - 1);
			if (m > 1 || (m == 1 && !this.endsCVC(len - 1)))
				this.b.setLength(len - 1);
		}
		// step 5b: (m>1 and *d and *l) -> single letter, e.g. controll -> control
		len = this.b.length();
		// Only a double l is reduced; fall (m=1) keeps its ll.
		if (this.measure(len) > 1 && this.endsDoubleConsonant(len) && this.b.charAt(len - 1) == 'l')
			this.b.setLength(len - 1);
	}

	/**
	 * Returns the word, i.e. its stem after {@link #stem()}.
	 * @return the (stemmed) word
	 */
	@Override
	public String toString() {
		return this.b.toString();
	}

	/**
	 * Step 1a removes plurals, step 1b -ed and -ing, e.g. caresses -> caress, ponies -> poni,
	 * cats -> cat, agreed -> agree, plastered -> plaster, hopping -> hop, filing -> file.
	 */
	private void step1ab() {
		if (this.ends("sses") || this.ends("ies"))
			this.b.setLength(this.b.length() - 2);
		else if (this.ends("s") && !this.ends("ss"))
			this.b.setLength(this.b.length() - 1);

		int len = this.b.length();
		// -eed is handled on its own and never falls through to the -ed rule. agreed becomes agree
		// because "agr" has m > 0, but feed stays.
		if (this.ends("eed")) {
			if (this.measure(len - 3) > 0)
				this.b.setLength(len - 1);
			return;
		}
		int suffix = this.ends("ed") ? 2 : this.ends("ing") ? 3 : 0;
		// Removal needs a vowel in what remains, so sing and bled stay.
		if (suffix == 0 || !this.hasVowel(len - suffix))
			return;
		// From here on, len is the length of the shortened word.
		this.b.setLength(len -= suffix);
		if (this.ends("at") || this.ends("bl") || this.ends("iz"))
			this.b.append('e');
		else if (this.endsDoubleConsonant(len) && "lsz".indexOf(this.b.charAt(len - 1)) < 0)
			this.b.setLength(len - 1);
		else if (this.measure(len) == 1 && this.endsCVC(len))
			this.b.append('e');
	}

	/**
	 * Replaces the longest of the suffixes of the rules that the word ends with, if the rest of
	 * the word has a measure greater than minMeasure; shorter suffixes are not tried then.
	 */
	private void replaceLongest(String[][] rules, int minMeasure) {
		String[] rule = null;
		for (String[] r : rules)
			if (this.ends(r[0]) && (rule == null || r[0].length() > rule[0].length()))
				rule = r;
		if (rule == null)
			return;
		int stemLength = this.b.length() - rule[0].length();
		// rational: ational matches, but "r" has m=0, so the word stays instead of falling back to
		// tional.
		if (this.measure(stemLength) <= minMeasure)
			return;
		// ion is removed only after s or t, e.g. adoption -> adopt.
		if (rule[0].equals("ion") && (stemLength == 0 || "st".indexOf(this.b.charAt(stemLength - 1)) < 0))
			return;
		this.b.replace(stemLength, this.b.length(), rule[1]);
	}

	/**
	 * True if the character at position i is a consonant.
	 */
	private boolean isConsonant(int i) {
		switch (this.b.charAt(i)) {
			case 'a': case 'e': case 'i': case 'o': case 'u':
				return false;
			case 'y':
				// A y is a consonant at the start or after a vowel. In toy the y is a consonant;
				// in syzygy the first y is a vowel.
				return i == 0 || !this.isConsonant(i - 1);
			default:
				return true;
		}
	}

	/**
	 * The measure m of the first len characters: the number of vowel-consonant sequences.
	 */
	private int measure(int len) {
		int m = 0;
		boolean afterVowel = false;
		for (int i = 0; i < len; i++) {
			boolean consonant = this.isConsonant(i);
			// A consonant right after a vowel closes one VC pair: trouble gives m=1 (ou-bl),
			// troubles gives m=2 (ou-bl, e-s).
			if (consonant && afterVowel)
				m++;
			afterVowel = !consonant;
		}
		return m;
	}

	/**
	 * *v*: true if the first len characters contain a vowel.
	 */
	private boolean hasVowel(int len) {
		for (int i = 0; i < len; i++)
			if (!this.isConsonant(i))
				return true;
		return false;
	}

	/**
	 * *d: true if the first len characters end with a double consonant.
	 */
	private boolean endsDoubleConsonant(int len) {
		return len >= 2 && this.b.charAt(len - 1) == this.b.charAt(len - 2) && this.isConsonant(len - 1);
	}

	/**
	 * *o: true if the first len characters end consonant-vowel-consonant and the last consonant
	 * is not w, x or y (e.g. hop, fil, but not snow, box, tray).
	 */
	private boolean endsCVC(int len) {
		return len >= 3 && this.isConsonant(len - 1) && !this.isConsonant(len - 2) && this.isConsonant(len - 3)
				&& "wxy".indexOf(this.b.charAt(len - 1)) < 0;
	}

	/**
	 * True if the word ends with the suffix.
	 */
	private boolean ends(String suffix) {
		int start = this.b.length() - suffix.length();
		// indexOf from start finds a match there only if the suffix ends exactly at the end of the
		// word.
		return start >= 0 && this.b.indexOf(suffix, start) == start;
	}
}
