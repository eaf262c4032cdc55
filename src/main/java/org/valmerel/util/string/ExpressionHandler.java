package org.valmerel.util.string;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This enumeration defines several methods to identify and to modify different
 * expressions inside a String.
 */
public enum ExpressionHandler {
	/**
	 * Remove all elements from a String, where the format follows a numeric expression.<BR>
	 * '1254 Game of Chess' &rarr; 'Game of Chess'
	 */
	NUMERIC_EXPRESSION {
		// Both sides need whitespace, so a number glued to a word, as in "R2D2", never matches.
		private static final String PATTERN = "\\s+\\d+\\s+";
		/**
		 * @return associated name
		 */
		public String toString(){
			return "numeric expression deletion";
		}
		/**
		 * @see org.valmerel.util.string.ExpressionHandler#deleteExpression(java.lang.String)
		 */
		public String deleteExpression(String input){
			// Padding gives a number at the start or end the whitespace the pattern needs: "1254
			// Game of Chess" becomes " 1254 Game of Chess ", then " Game of Chess " after
			// replacement (a blank keeps the neighbouring words apart), then trimmed.
			return new StringBuilder()
				.append(" ").append(input).append(" ")
				.toString()
				.replaceAll(PATTERN, " ")
				.trim();
		}
		/**
		 * @see org.valmerel.util.string.ExpressionHandler#matchesExpression(java.lang.String)
		 */
		public boolean matchesExpression(String input) {
			Pattern p = Pattern.compile(PATTERN);
			Matcher m = p.matcher(new StringBuilder()
				.append(" ").append(input).append(" ")
				.toString());
			// matches() needs the whole padded input to be one number, so "42" is true and "42
			// Games" is false.
			return m.matches();
		}
		/**
		 * @see org.valmerel.util.string.ExpressionHandler#containsExpression(java.lang.String)
		 */
		public boolean containsExpression(String input) {
			Pattern p = Pattern.compile(PATTERN);
			Matcher m = p.matcher(new StringBuilder()
				.append(" ").append(input).append(" ")
				.toString());
			return m.find();
		}
		/**
		 * @see org.valmerel.util.string.ExpressionHandler#getExpressionString(java.lang.String)
		 */
		public String getExpressionString(String input) {
			Pattern p = Pattern.compile(PATTERN);
			Matcher m = null;
			// The match offsets refer to the padded string, so the same padded string is rebuilt
			// for substring(). The result keeps its surrounding whitespace, e.g. " 42 ".
			if ((m = p.matcher(new StringBuilder()
				.append(" ").append(input).append(" ")
				.toString()))
				.find())
				return new StringBuilder()
					.append(" ").append(input).append(" ")
					.toString()
					.substring(m.start(),m.end());
			else
				return "";
		}
	},
	/**
	 * Remove all elements from a String, where the format follows the romanic expression.<BR>
	 * 'Game of Chess IV' &rarr; 'Game of Chess'
	 */
	ROMANIC_EXPRESSION {
		// Only upper-case numeral letters match. Any word made only of these letters counts, e.g.
		// "MIX" as M followed by IX.
		private static final String PATTERN = "\\s+(M|DM|LM|XM|VM|IM|D|LD|XD|VD|ID|C|LC|XC|VC|IC|L|XL|VL|IL|X|VX|IX|V|IV|I)+\\s+";
		/**
		 * @return associated name
		 */
		public String toString(){
			return "romanic expression deletion";
		}
		/**
		 * @see org.valmerel.util.string.ExpressionHandler#deleteExpression(java.lang.String)
		 */
		public String deleteExpression(String input){
			// Unlike the match methods, the input is not upper-cased here, so "Game iv" is
			// returned unchanged.
			return new StringBuilder()
				.append(" ").append(input).append(" ")
				.toString()
				.replaceAll(PATTERN, " ")
				.trim();
		}
		/**
		 * @see org.valmerel.util.string.ExpressionHandler#matchesExpression(java.lang.String)
		 */
		public boolean matchesExpression(String input) {
			Pattern p = Pattern.compile(PATTERN);
			// Upper-casing lets lower-case numerals match, so a plain word like "mix" or "did"
			// also counts as a numeral.
			Matcher m = p.matcher(new StringBuilder()
				.append(" ").append(input.toUpperCase()).append(" ")
				.toString());
			return m.matches();
		}
		/**
		 * @see org.valmerel.util.string.ExpressionHandler#containsExpression(java.lang.String)
		 */
		public boolean containsExpression(String input) {
			Pattern p = Pattern.compile(PATTERN);
			Matcher m = p.matcher(new StringBuilder()
				.append(" ").append(input.toUpperCase()).append(" ")
				.toString());
			return m.find();
		}
		/**
		 * @see org.valmerel.util.string.ExpressionHandler#getExpressionString(java.lang.String)
		 */
		public String getExpressionString(String input) {
			Pattern p = Pattern.compile(PATTERN);
			Matcher m = null;
			// Offsets are found on the upper-cased text but cut from the original, so the returned
			// numeral keeps its original case.
			if ((m = p.matcher(new StringBuilder()
				.append(" ").append(input.toUpperCase()).append(" ")
				.toString()))
				.find())
				return new StringBuilder()
						.append(" ").append(input).append(" ")
						.toString()
						.substring(m.start(),m.end()).trim();
			else
				return "";
		}
	},
	
	/**
	 * Remove all separator like expressions from a String.<BR>
	 * '# and & or ! not ...' &rarr; '# & ! ...'
	 */
	COPULA_ENGLISH {
		/**
		 * List of separator like expressions used in English class names. Here are only basic ones.
		 */
		private final String[] COPULA_LIST = {"a", "and", "or", "for", "in", "out", "not", "the"};
		/**
		 * @return associated name
		 */
		public String toString(){
			return "copula English";
		}
		/**
		 * @see org.valmerel.util.string.ExpressionHandler#deleteExpression(java.lang.String)
		 */
		public String deleteExpression(String input) {
			// Each word is matched case-sensitively and replaced by a single space so its
			// neighbours stay apart. A first or last word has no whitespace on one side and is
			// kept, e.g. "The Game".
			for (String pattern : COPULA_LIST)
				input = input.replaceAll(new StringBuilder()
					.append("\\s+").append(pattern).append("\\s+")
					.toString(), " ");
			return  input.trim();
		}
		/**
		 * @see org.valmerel.util.string.ExpressionHandler#matchesExpression(java.lang.String)
		 */
		@Override
		public boolean matchesExpression(String input) {
			// This constant only deletes. It never reports a match and never returns an
			// expression.
			return false;
		}
		/**
		 * @see org.valmerel.util.string.ExpressionHandler#containsExpression(java.lang.String)
		 */
		@Override
		public boolean containsExpression(String input) {
			return false;
		}
		/**
		 * @see org.valmerel.util.string.ExpressionHandler#getExpressionString(java.lang.String)
		 */
		@Override
		public String getExpressionString(String input) {
			return "";
		}
	};

	/**
	 * Delete the substring that follows on the expression pattern
	 * @param input String from where to remove a substring
	 * @return cleaned String
	 */
	public abstract String deleteExpression(String input);
	/**
	 * Check whether the input String is exactly the expression
	 * @param input input String
	 * @return a boolean value
	 */
	public abstract boolean matchesExpression(String input);
	/**
	 * Check whether the input String contains an expression
	 * @param input input String
	 * @return a boolean value
	 */
	public abstract boolean containsExpression(String input);
	/**
	 * Get the expression string
	 * @param input input string
	 * @return the first found expression or an empty string
	 */
	public abstract String getExpressionString(String input);
	
}
