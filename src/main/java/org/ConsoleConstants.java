/*
 * Groups short string keys, such as "oa", "ob", "d" and "o", for naming two input ontologies,
 * their IRIs, a base IRI, diff, statistics, output file and git info.
 */
package org;

public class ConsoleConstants {
	public static final String INPUT_ONTOLOGY_A = "oa";
	public static final String INPUT_ONTOLOGY_B = "ob";
	public static final String INPUT_ONTOLOGY_A_IRI = "oa-iri";
	public static final String INPUT_ONTOLOGY_B_IRI = "ob-iri";
	public static final String BASE_ONTOLOGY_IRI= "base-iri";
	public static final String DIFF = "d";
	public static final String STATISTIC = "s";
	public static final String OUTPUT_FILE = "o";
	public static final String GIT_INFO = "git_info";

}
