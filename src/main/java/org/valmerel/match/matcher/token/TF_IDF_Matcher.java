package org.valmerel.match.matcher.token;

import java.util.HashMap;
import java.util.Map;

import org.valmerel.exceptions.OperatorException;
import org.valmerel.exceptions.WrongSourceException;
import org.valmerel.match.matcher.AbstractMatcher;
import org.valmerel.match.matcher.MatchResult;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.Obj;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersionStructure;

/**
 * Token matcher: the values of each object's match attributes form one document of lower-case
 * word tokens. Over the corpus of all domain and range documents each token t gets the weight
 * tf(t) * log(N/df(t)) (N documents, df(t) of them holding t), and two objects score the cosine
 * of their weight vectors; the support is the number of shared tokens. A token found in every
 * document weighs 0.
 */
public class TF_IDF_Matcher extends AbstractMatcher {

	@Override
	protected ObjCorrespondenceSet createMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		// Whole structures are matched as the sets of all their objects.
		return this.createMapping(s1.getAllObjects(),s2.getAllObjects());
	}

	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(SourceVersionStructure s1, SourceVersionStructure s2) throws OperatorException {
		return this.createMappingUsingInitialMapping(s1.getAllObjects(),s2.getAllObjects());
	}

	@Override
	protected ObjCorrespondenceSet createMapping(ObjSet domain, ObjSet range) throws OperatorException {
		return this.match(domain,range,false);
	}

	/**
	 * The IDF is still computed over all domain and range objects; only the pairs of the initial
	 * mapping are scored.
	 */
	@Override
	protected ObjCorrespondenceSet createMappingUsingInitialMapping(ObjSet domain, ObjSet range) throws OperatorException {
		return this.match(domain,range,true);
	}

	private ObjCorrespondenceSet match(ObjSet domain, ObjSet range, boolean useInitialMap) throws OperatorException {
		// One map is filled from both sides, so df(t) counts documents across domain and range
		// together.
		Map<String,Integer> documentFrequency = new HashMap<String,Integer>();
		Map<Integer,Map<String,Integer>> domainDocs = this.getDocuments(domain,true,documentFrequency);
		Map<Integer,Map<String,Integer>> rangeDocs = this.getDocuments(range,false,documentFrequency);
		// N counts the documents of both sides. Math.log is the natural log, e.g. with N=4 a token
		// in 2 documents weighs tf*ln 2.
		int n = domainDocs.size()+rangeDocs.size();
		Map<Integer,Map<String,Double>> domainVectors = getVectors(domainDocs,documentFrequency,n);
		Map<Integer,Map<String,Double>> rangeVectors = getVectors(rangeDocs,documentFrequency,n);
		try {
			ObjCorrespondenceSet result = new ObjCorrespondenceSet();
			// With an initial mapping every pair is still visited, and pairs outside the mapping
			// are skipped, so the cost is |domain|*|range| lookups.
			for (Obj domainObj : domain) {
				for (Obj rangeObj : range) {
					if (useInitialMap && !super.initialMap.containsCorrespondence(domainObj.getID(),rangeObj.getID())) continue;
					result = super.addCorrespondence(domainObj,rangeObj,computeMatch(domainVectors.get(domainObj.getID()),rangeVectors.get(rangeObj.getID())),result,true);
				}
			}
			return result;
		}
		catch (WrongSourceException e) {
			// The WrongSourceException is rethrown as an OperatorException carrying its message.
			throw new OperatorException(e.getMessage());
		}
	}

	/**
	 * Tokenizes the values of every object into a token count map and counts each token once per
	 * document in documentFrequency, e.g. "Zoo Berlin" gives {zoo=1, berlin=1}.
	 */
	private Map<Integer,Map<String,Integer>> getDocuments(ObjSet objs, boolean isDomain, Map<String,Integer> documentFrequency) {
		Map<Integer,Map<String,Integer>> docs = new HashMap<Integer,Map<String,Integer>>();
		for (Obj o : objs) {
			Map<String,Integer> doc = new HashMap<String,Integer>();
			for (String value : super.getAttributeValues(o,isDomain))
				for (String token : value.toLowerCase().split("[^\\p{L}\\p{N}]+"))
					if (token.length() > 0) doc.merge(token,1,Integer::sum);
			// Each token counts once per document, whatever its count in the document.
			for (String token : doc.keySet()) documentFrequency.merge(token,1,Integer::sum);
			docs.put(o.getID(),doc);
		}
		return docs;
	}

	/**
	 * Turns token counts into TF-IDF weights.
	 */
	private static Map<Integer,Map<String,Double>> getVectors(Map<Integer,Map<String,Integer>> docs, Map<String,Integer> documentFrequency, int n) {
		Map<Integer,Map<String,Double>> vectors = new HashMap<Integer,Map<String,Double>>();
		for (Map.Entry<Integer,Map<String,Integer>> doc : docs.entrySet()) {
			Map<String,Double> vector = new HashMap<String,Double>();
			for (Map.Entry<String,Integer> tf : doc.getValue().entrySet())
				vector.put(tf.getKey(),tf.getValue()*Math.log((double)n/documentFrequency.get(tf.getKey())));
			vectors.put(doc.getKey(),vector);
		}
		return vectors;
	}

	/**
	 * Cosine of two weight vectors; support 0 (no correspondence) if they share no token or one
	 * has only zero weights.
	 */
	private static MatchResult computeMatch(Map<String,Double> v1, Map<String,Double> v2) {
		double dot = 0, norm1 = 0, norm2 = 0;
		int shared = 0;
		for (Map.Entry<String,Double> e : v1.entrySet()) {
			norm1 += e.getValue()*e.getValue();
			Double w2 = v2.get(e.getKey());
			if (w2 != null) { dot += e.getValue()*w2; shared++; }
		}
		// norm2 runs over all of v2, not only the shared tokens, so tokens unique to one side
		// lower the cosine.
		for (double w : v2.values()) norm2 += w*w;
		// Zero norms would divide by zero, e.g. when every token of one side occurs in every
		// document.
		if (shared == 0 || norm1 == 0 || norm2 == 0) return new MatchResult(0f,0,"N/A");
		return new MatchResult((float)(dot/Math.sqrt(norm1*norm2)),shared,"N/A");
	}
}
