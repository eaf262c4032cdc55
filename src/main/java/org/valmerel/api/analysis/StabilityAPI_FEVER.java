/*
 * Implements StabilityAPI without any data access. Each of its thirteen methods ignores its
 * arguments and throws a RepositoryException with the message "No implementation available". A
 * caller therefore gets that exception instead of a set or a count. Being final, the class cannot
 * be subclassed to supply behaviour.
 */
package org.valmerel.api.analysis;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.stability.CorrespondenceStability;
import org.valmerel.model.stability.CorrespondenceStabilitySet;
import org.valmerel.model.stability.StabilityAnalysis;
import org.valmerel.model.stability.StabilityAnalysisSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Code that reaches stability data through this class must handle RepositoryException, because no
 * method here returns normally.
 */
public final class StabilityAPI_FEVER implements StabilityAPI {

	public StabilityAnalysisSet getStabilityAnalysisSet(String mapName, int kMapVersionMinusOne, SimplifiedGregorianCalendar begin, SimplifiedGregorianCalendar end) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	public StabilityAnalysisSet getStabilityAnalysisSetWithAnalysisID(int analysisID) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}
	
	
	public StabilityAnalysisSet getStabilityAnalysisSetWithAnalysisName(String analysisName) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}
	
	public StabilityAnalysisSet getStabilityAnalysisSetWithMapName(String mapName) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	public StabilityAnalysisSet getStabilityAnalysisStatistics() throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}
	
	/**
	 * No row is written, so no count of affected rows is ever produced.
	 */
	public int insertStabilityAnalysis(String mapName, SimplifiedGregorianCalendar begin, SimplifiedGregorianCalendar end, int kMapVersionsMinusOne, String analysisName) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}
	
	public int updateStabilityAnalysis(StabilityAnalysis setting) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}
	
	public int deleteStabilityAnalysis(String analysisName) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}
	
	public CorrespondenceStabilitySet getCorrespondenceStabs(String analysisName) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}

	/**
	 * The parameter k stands where the interface has kMapVersionMinusOne; only the name differs,
	 * and the value is never read.
	 */
	public CorrespondenceStabilitySet getCorrespondenceStabs(String mapName, SimplifiedGregorianCalendar begin, SimplifiedGregorianCalendar end, int k) throws RepositoryException{
		throw new RepositoryException("No implementation available");
	}
	
	public int insertCorrespondenceStab(CorrespondenceStability csb) throws RepositoryException{
		throw new RepositoryException("No implementation available");
	}
	
	/**
	 * The given set is not iterated and not passed to insertCorrespondenceStab, so an empty or
	 * null set still ends in the same exception.
	 */
	public int insertCorrespondenceStabs(CorrespondenceStabilitySet set) throws RepositoryException{
		throw new RepositoryException("No implementation available");
	}
	
	public int deleteCorrespondenceStabs(String analysisName) throws RepositoryException {
		throw new RepositoryException("No implementation available");
	}
	
}
