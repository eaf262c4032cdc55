/*
 * Exposes the stability manager as a remote service that hands every call, with its arguments in
 * the same order, to the ValmerelService held through AbstractManagerService and returns that
 * result untouched. It adds no checks, conversions or batching, so booleans, lists and sets come
 * back exactly as the delegate produced them, and its exceptions propagate unchanged.
 */
package org.valmerel.manager.stability;

import java.rmi.RemoteException;
import java.util.List;

import org.valmerel.ValmerelService;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.manager.AbstractManagerService;
import org.valmerel.model.mapping.MappingVersionSet;
import org.valmerel.model.stability.CorrespondenceStabilitySet;
import org.valmerel.model.stability.StabilityAnalysis;
import org.valmerel.model.stability.StabilityAnalysisSet;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Remote service implementation of the stability manager.
 */
public final class StabilityManagerServiceImpl
	extends AbstractManagerService 
	implements StabilityManager {
	
	/**
	 * This class is Serializable through StabilityManager, and instances serialized under a
	 * different value will not deserialize against it.
	 */
	private static final long serialVersionUID = -5480285400849315943L;

	
	/**
	 * The service given here becomes the delegate for every method below.
	 */
	public StabilityManagerServiceImpl(ValmerelService valmerelService) {
		super(valmerelService);
	}

	public boolean deleteCorrespondenceStabs(String analysisName) throws ValmerelException, RemoteException {
		// The boolean is whatever the delegate reports; no count is interpreted here.
		return valmerelService.deleteCorrespondenceStabs(analysisName);
	}
	
	public List<String> getAnalysisName(String mapName) throws ValmerelException, RemoteException{
		return valmerelService.getAnalysisName(mapName);
	}
	
	public CorrespondenceStabilitySet getCorrespondenceStabs(String analysisName) throws ValmerelException, RemoteException {
		return valmerelService.getCorrespondenceStabs(analysisName);
	}
	
	public CorrespondenceStabilitySet getCorrespondenceStabs(String mapName, SimplifiedGregorianCalendar versionBegin, SimplifiedGregorianCalendar versionEnd, int kMapVersions) throws ValmerelException, RemoteException {
		return valmerelService.getCorrespondenceStabs(mapName, versionBegin, versionEnd, kMapVersions);
	}
	
	public StabilityAnalysisSet getStabilityAnalysisStatistics() throws ValmerelException, RemoteException {
		return valmerelService.getStabilityAnalysisStatistics();
	}
	
	
	public boolean hasStabilityAnalysis(String analysisName) throws ValmerelException, RemoteException {
		return valmerelService.hasStabilityAnalysis(analysisName);
	}
	
	public boolean hasStabilityAnalysis(String mapName, int kMapVersions, SimplifiedGregorianCalendar versionBegin, SimplifiedGregorianCalendar versionEnd) throws ValmerelException, RemoteException {
		return valmerelService.hasStabilityAnalysis(mapName, kMapVersions, versionBegin, versionEnd);
	}
	
	/**
	 * All six arguments, including the MappingVersionSet and kMapVersions, are passed through in
	 * the order declared.
	 */
	public boolean setCorrespondenceStabs(MappingVersionSet set, String mapName, SimplifiedGregorianCalendar versionBegin, SimplifiedGregorianCalendar versionEnd, int kMapVersions, String analysisName) throws ValmerelException, RemoteException {		
		return valmerelService.setCorrespondenceStabs(set, mapName, versionBegin, versionEnd, kMapVersions, analysisName);
	}
	
	public boolean updateStabilityAnalysis(StabilityAnalysis sa) throws ValmerelException, RemoteException {
		return valmerelService.updateStabilityAnalysis(sa);
	}

}
