/*
 * Serves the stability manager locally by calling the stability and object correspondence APIs,
 * fetched from APIFactory.getInstance() on each call, and StabilityOperators for the stability
 * calculation. Counts returned by the repository calls become booleans, where any nonzero value
 * means true. Writing stabilities is the involved path: it reads the correspondences of the last
 * mapping version, inserts an analysis record and reads its ID back by name, calculates
 * stabilities from both, then stores them in batches. No fields are kept besides the serialization
 * ID, so calls share state only through the repository.
 */
package org.valmerel.manager.stability;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.valmerel.api.APIFactory;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.stability.CorrespondenceStability;
import org.valmerel.model.stability.CorrespondenceStabilitySet;
import org.valmerel.model.stability.StabilityAnalysis;
import org.valmerel.model.stability.StabilityAnalysisSet;
import org.valmerel.operator.StabilityOperators;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Stability manager portion for local service.
 */
public final class StabilityManagerModuleImpl
	implements StabilityManager {

	/**
	 * StabilityManager extends Serializable, so this fixed value is what Java serialization
	 * compares when instances are read back.
	 */
	private static final long serialVersionUID = -7888551882947537082L;

	
	/**
	 * Stabilities are removed first and their count is ignored, so the answer depends only on
	 * deleting the analysis itself. Example: an analysis with no stored stabilities still yields
	 * true when its own record is deleted, and the method yields false when that delete returns 0.
	 */
	public boolean deleteCorrespondenceStabs(String analysisName) throws ValmerelException, RemoteException {
		APIFactory.getInstance().getStabilityAPI().deleteCorrespondenceStabs(analysisName);	
		if (APIFactory.getInstance().getStabilityAPI().deleteStabilityAnalysis(analysisName) != 0) return true;
		return false;
	}
	
	/**
	 * Names are collected in the order the returned set iterates; a mapName with no analyses gives
	 * an empty list, and names are not deduplicated.
	 */
	public List<String> getAnalysisName(String mapName) throws ValmerelException, RemoteException{
		List<String> nameList = new ArrayList<String>();
		StabilityAnalysisSet sas = APIFactory.getInstance().getStabilityAPI().getStabilityAnalysisSetWithMapName(mapName);
		for (StabilityAnalysis sa : sas)
			nameList.add(sa.getName());
		
		return nameList;
	}
			
	public CorrespondenceStabilitySet getCorrespondenceStabs(String analysisName) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getStabilityAPI().getCorrespondenceStabs(analysisName);
	}
	
	public CorrespondenceStabilitySet getCorrespondenceStabs(String mapName, SimplifiedGregorianCalendar versionBegin, SimplifiedGregorianCalendar versionEnd, int kMapVersions) throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getStabilityAPI().getCorrespondenceStabs(mapName, versionBegin, versionEnd, kMapVersions);
	}
	
	public StabilityAnalysisSet getStabilityAnalysisStatistics() throws ValmerelException, RemoteException {
		return APIFactory.getInstance().getStabilityAPI().getStabilityAnalysisStatistics();
	}
	
	
	/**
	 * Both checks answer true when the lookup returns at least one analysis; for example, a size
	 * of 2 still gives true.
	 */
	public boolean hasStabilityAnalysis(String analysisName) throws ValmerelException, RemoteException {
		if (APIFactory.getInstance().getStabilityAPI().getStabilityAnalysisSetWithAnalysisName(analysisName ).size() != 0) return true;
		return false;
	}
	
	public boolean hasStabilityAnalysis(String mapName, int kMapVersions, SimplifiedGregorianCalendar versionBegin, SimplifiedGregorianCalendar versionEnd) throws ValmerelException, RemoteException {
		if (APIFactory.getInstance().getStabilityAPI().getStabilityAnalysisSet(mapName, kMapVersions, versionBegin, versionEnd).size() != 0) return true;
		return false;
	}	
	
	
	public boolean setCorrespondenceStabs(MappingVersionSet set, String mapName, SimplifiedGregorianCalendar versionBegin, SimplifiedGregorianCalendar versionEnd, int kMapVersions, String analysisName) throws ValmerelException, RemoteException {		
		
		// Only the correspondences of set.getLastMappingVersion() are read; a null or empty result
		// makes the method return false before anything is written.
		ObjCorrespondenceSet corrSet = APIFactory.getInstance().getObjCorrespondenceAPI().getObjectCorrespondenceSetSimple(set.getLastMappingVersion());
		
		if ((corrSet != null)&&(corrSet.size() != 0)){
			// insert stability analysis into database and get ID
			APIFactory.getInstance().getStabilityAPI().insertStabilityAnalysis(mapName, versionBegin, versionEnd, kMapVersions, analysisName);
			// The lookup has to follow the insert for the new record to be found, and it takes
			// whichever analysis the set yields first under this name.
			int analysisID = APIFactory.getInstance().getStabilityAPI().getStabilityAnalysisSetWithAnalysisName(analysisName).iterator().next().getID();
			
			// insert stability into database in batches of 1000
			boolean affectedRows = false;
			CorrespondenceStabilitySet corrStabSet = new CorrespondenceStabilitySet();
			CorrespondenceStabilitySet corrStabs = StabilityOperators.getInstance().calculateCorrespondenceStabs(set, corrSet, analysisName, analysisID);
			// The buffer is flushed and cleared every 1000 stabilities, and the rest, if any, is inserted
			// after the loop. Example: 2500 stabilities insert as 1000, then 1000, then 500; 2000 as 1000, then 1000.
			for (CorrespondenceStability corrStab : corrStabs.getCollection()){
				corrStabSet.addCorrespondenceStab(corrStab);
				if (corrStabSet.size() == 1000){
					// A nonzero count is taken as success, and the buffer is cleared only after
					// that, so a failed batch ends in an exception instead of being dropped.
					affectedRows = APIFactory.getInstance().getStabilityAPI().insertCorrespondenceStabs(corrStabSet) != 0;
					if (affectedRows == false) throw new RepositoryException("insert correspondence stability failed"); 
					else corrStabSet.clear();
				}
			}
			// An empty rest keeps the answer of the last flush, which was true.
			if (corrStabSet.size() != 0) affectedRows = APIFactory.getInstance().getStabilityAPI().insertCorrespondenceStabs(corrStabSet) != 0;
			// If the calculation returned no stabilities, affectedRows is still false and this
			// throws even though the analysis record was already inserted; batches stored before
			// any failure also stay in place.
			if (affectedRows == false) throw new RepositoryException("insert correspondence stability failed");
			
			// Reaching this line means every insert reported rows, so the value returned is true.
			return affectedRows;
		}
		
		return false;
	}
	
	
	/**
	 * A zero count from the update gives false rather than an exception.
	 */
	public boolean updateStabilityAnalysis(StabilityAnalysis sa) throws ValmerelException, RemoteException {
		if (APIFactory.getInstance().getStabilityAPI().updateStabilityAnalysis(sa) != 0) return true;
		return false;
	}
	
	
}
