/*
 * Declares the operations on stability analyses and their correspondence stabilities. These cover
 * lookups by analysis name, map name or id, inserting an analysis from a map name, a date range, a
 * k value and an analysis name, and storing, updating and deleting entries. Every method can throw
 * RepositoryException.
 */
package org.valmerel.api.analysis;

import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.stability.CorrespondenceStability;
import org.valmerel.model.stability.CorrespondenceStabilitySet;
import org.valmerel.model.stability.StabilityAnalysis;
import org.valmerel.model.stability.StabilityAnalysisSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

public interface StabilityAPI {

	public StabilityAnalysisSet getStabilityAnalysisSetWithAnalysisName(String analysisName) throws RepositoryException;
	
	public StabilityAnalysisSet getStabilityAnalysisSetWithMapName(String mapName) throws RepositoryException;
	
	public StabilityAnalysisSet getStabilityAnalysisSetWithAnalysisID(int analysisID) throws RepositoryException;
	
	public CorrespondenceStabilitySet getCorrespondenceStabs(String analysisName) throws RepositoryException;
	
	/**
	 * The date range comes before the version count here, while getStabilityAnalysisSet takes the
	 * count before the range. Arguments of the same types are therefore easy to pass in the wrong
	 * order.
	 */
	public CorrespondenceStabilitySet getCorrespondenceStabs(String mapName, SimplifiedGregorianCalendar begin, SimplifiedGregorianCalendar end, int kMapVersionMinusOne) throws RepositoryException;

	public StabilityAnalysisSet getStabilityAnalysisStatistics() throws RepositoryException;

	public StabilityAnalysisSet getStabilityAnalysisSet(String mapName, int kMapVersionMinusOne, SimplifiedGregorianCalendar begin, SimplifiedGregorianCalendar end) throws RepositoryException;
	
	public int insertStabilityAnalysis(String mapName, SimplifiedGregorianCalendar begin, SimplifiedGregorianCalendar end, int kMapVersionsMinusOne, String analysisName) throws RepositoryException;
	
	public int insertCorrespondenceStabs(CorrespondenceStabilitySet set) throws RepositoryException;
	
	public int insertCorrespondenceStab(CorrespondenceStability csb) throws RepositoryException;

	public int updateStabilityAnalysis(StabilityAnalysis setting) throws RepositoryException;

	/**
	 * Both delete methods are keyed by analysis name rather than by id.
	 */
	public int deleteCorrespondenceStabs(String analysisName) throws RepositoryException;

	public int deleteStabilityAnalysis(String analysisName) throws RepositoryException;
}
