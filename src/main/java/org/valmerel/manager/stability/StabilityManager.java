package org.valmerel.manager.stability;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import org.valmerel.exceptions.ValmerelException;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.stability.CorrespondenceStabilitySet;
import org.valmerel.model.stability.StabilityAnalysis;
import org.valmerel.model.stability.StabilityAnalysisSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Interface for the stability manager.
 */
public interface StabilityManager
	extends
		Serializable, Remote { 

	/**
	 * Delete all stability of correspondences referenced by the given analysis name.
	 * @param analysisName
	 * @return true if deletion was successful
	 * @throws ValmerelException
	 * @throws RemoteException
	 */
	public boolean deleteCorrespondenceStabs(String analysisName) throws ValmerelException, RemoteException;
	
	
	/**
	 * Calculate and set correspondence stability.
	 * @param set
	 * @param mapName
	 * @param versionBegin
	 * @param versionEnd
	 * @param kMapVersions
	 * @param analysisName
	 * @return true if correspondence stabilities was successfully set
	 * @throws ValmerelException
	 * @throws RemoteException
	 */
	public boolean setCorrespondenceStabs(MappingVersionSet set, String mapName, SimplifiedGregorianCalendar versionBegin, SimplifiedGregorianCalendar versionEnd, int kMapVersions, String analysisName) throws ValmerelException, RemoteException;
	
	/**
	 * Determine if a stability analysis on the basis of the given name already exists.
	 * @param analysisName
	 * @return true if information about a stability analysis exists on the repository
	 * @throws ValmerelException
	 * @throws RemoteException
	 */
	public boolean hasStabilityAnalysis(String analysisName) throws ValmerelException, RemoteException;
	
	/**
	 * Get names of analysis.
	 * @param mapName
	 * @return list of analysis names
	 * @throws ValmerelException
	 * @throws RemoteException
	 */
	public List<String> getAnalysisName(String mapName) throws ValmerelException, RemoteException;
	
	/**
	 * Get stability data.
	 * @param analysisName
	 */
	public CorrespondenceStabilitySet getCorrespondenceStabs(String analysisName) throws ValmerelException, RemoteException;
	
	/**
	 * Get stability data.
	 * @param mapName
	 * @param versionBegin
	 * @param versionEnd
	 * @param kMapVersion
	 * @throws ValmerelException
	 * @throws RemoteException
	 */
	public CorrespondenceStabilitySet getCorrespondenceStabs(String mapName, SimplifiedGregorianCalendar versionBegin, SimplifiedGregorianCalendar versionEnd, int kMapVersion) throws ValmerelException, RemoteException;
	
	/**
	 * Determine if a stability analysis on the basis of the given configuration (mapping name, period of stability change analysis and the number of successive mapping versions inside this period) already exists.
	 * @param mapName
	 * @param kMapVersions
	 * @param versionBegin
	 * @param versionEnd
	 * @throws ValmerelException
	 * @throws RemoteException
	 */
	public boolean hasStabilityAnalysis(String mapName, int kMapVersions, SimplifiedGregorianCalendar versionBegin, SimplifiedGregorianCalendar versionEnd) throws ValmerelException, RemoteException;
	
	/**
	 * Get stability analysis statistics.
	 * @return StabilityAnalysisSet
	 * @throws ValmerelException
	 * @throws RemoteException
	 */
	public StabilityAnalysisSet getStabilityAnalysisStatistics() throws ValmerelException, RemoteException;
	
	/**
	 * Update stability analysis.
	 * @param stabilityAnalysis
	 * @return true if update was successful
	 * @throws ValmerelException
	 * @throws RemoteException
	 */
	public boolean updateStabilityAnalysis(StabilityAnalysis stabilityAnalysis) throws ValmerelException, RemoteException;
	
}
