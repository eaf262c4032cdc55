/*
 * Serves the statistics queries in-process by calling the repository statistics APIs obtained from
 * APIFactory.getInstance(), fetching the singleton on every call rather than holding a reference.
 * Read methods forward to getSourceStatisticsAPI, getMappingStatisticsAPI or
 * getCorrespondenceAnalysisAPI and return their results unchanged. The three store methods each
 * rebuild one kind of statistics by deleting the stored rows and then inserting fresh ones, and
 * report whether the insert produced anything. Because it implements the same StatisticsManager
 * interface as the service-backed implementation, callers typed against the interface can use
 * either.
 */
package org.valmerel.manager.analysis;

import java.rmi.RemoteException;
import java.util.List;

import org.valmerel.api.APIFactory;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.model.analysis.FrequencyStatisticsFloat;
import org.valmerel.model.analysis.FrequencyStatisticsInteger;
import org.valmerel.model.mapping.MappingStatisticsSet;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceStatisticsSet;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.model.source.SourceVersionStatisticsSet;

/**
 * Local implementation that calls the repository APIs directly through the APIFactory singleton
 * instead of going through a ValmerelService.
 */
public class StatisticsManagerModuleImpl implements StatisticsManager {

	/**
	 * Pins the serialized version identity, which is needed because StatisticsManager extends
	 * Serializable.
	 */
	private static final long serialVersionUID = -2390952537592531052L;
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#storeSourceStatistics()
	 */
	public boolean storeSourceStatistics() 
		throws ValmerelException, RemoteException {

		// delete existing source statistics
		APIFactory.getInstance().getSourceStatisticsAPI().deleteSourceStatistics();
		
		// insert refreshed source statistics
		if(APIFactory.getInstance().getSourceStatisticsAPI().insertSourceStatistics()==0)
			return false;
		
		// Reached only when insertSourceStatistics returned a non-zero count, so 12 gives true and
		// 0 gives false, and a negative count would also land here. The delete runs first so the
		// insert replaces the old rows instead of adding beside them, and its own return value is
		// not examined. An exception from the insert propagates after the delete has already run.
		return true;
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getSourceStatisticsSet()
	 */
	public SourceStatisticsSet getSourceStatisticsSet() 
		throws ValmerelException, RemoteException {
		
		return APIFactory.getInstance().getSourceStatisticsAPI().getSourceStatisticsSet();
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#storeSourceVersionStatistics()
	 */
	public boolean storeSourceVersionStatistics() 
		throws ValmerelException, RemoteException {

		// delete existing source version statistics
		APIFactory.getInstance().getSourceStatisticsAPI().deleteSourceVersionStatistics();
		
		// insert refreshed source version statistics
		if(APIFactory.getInstance().getSourceStatisticsAPI().insertSourceVersionStatistics()==0)
			return false;
		
		// Same delete-then-insert sequence as storeSourceStatistics, applied to per-version
		// statistics; only the insert count decides the result, with 0 giving false.
		return true;
	}

	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getSourceVersionStatisticsSet()
	 */
	public SourceVersionStatisticsSet getSourceVersionStatisticsSet() 
		throws ValmerelException, RemoteException {
		
		return APIFactory.getInstance().getSourceStatisticsAPI().getSourceVersionStatisticsSet();
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getSourceVersionStatisticsSet(org.valmerel.model.source.Source)
	 */
	public SourceVersionStatisticsSet getSourceVersionStatisticsSet(Source source) 
		throws ValmerelException, RemoteException {
		
		// Unlike the no-argument overload, this passes one source to the API to select its
		// versions; the source is forwarded without a null check.
		return APIFactory.getInstance().getSourceStatisticsAPI().getSourceVersionStatisticsSet(source);
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#storeMappingStatistics()
	 */
	public boolean storeMappingStatistics() 
		throws ValmerelException, RemoteException {
	
		// delete existing mapping statistics
		APIFactory.getInstance().getMappingStatisticsAPI().deleteMappingStatistics();
		
		// insert refreshed mapping statistics
		if(APIFactory.getInstance().getMappingStatisticsAPI().insertMappingStatistics()==0)
			return false;
		
		// Rebuilds mapping statistics the same way, through getMappingStatisticsAPI instead of the
		// source statistics API.
		return true;
	}

	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getMappingStatisticsSet()
	 */
	public MappingStatisticsSet getMappingStatisticsSet() 
		throws ValmerelException, RemoteException {
		
		return APIFactory.getInstance().getMappingStatisticsAPI().getMappingStatistics();
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getConfidenceFrequencies(org.valmerel.model.mapping.MappingVersion)
	 */
	public List<FrequencyStatisticsFloat> getConfidenceFrequencies(MappingVersion mappingVersion) 
		throws RepositoryException, RemoteException {
		
		// Declares RepositoryException where the interface declares ValmerelException; Java lets
		// an override only narrow its checked exceptions, and callers holding the
		// StatisticsManager type must still handle ValmerelException. The same holds for the three
		// frequency methods below.
		return APIFactory.getInstance().getCorrespondenceAnalysisAPI().getConfidenceFrequencies(mappingVersion);
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getSupportFrequencies(org.valmerel.model.mapping.MappingVersion)
	 */
	public List<FrequencyStatisticsInteger> getSupportFrequencies(MappingVersion mappingVersion) 
		throws RepositoryException, RemoteException {
		
		return APIFactory.getInstance().getCorrespondenceAnalysisAPI().getSupportFrequencies(mappingVersion);
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getDomainObjectFrequencies(org.valmerel.model.mapping.MappingVersion)
	 */
	public List<FrequencyStatisticsInteger> getDomainObjectFrequencies(MappingVersion mappingVersion) 
		throws RepositoryException, RemoteException {
		
		return APIFactory.getInstance().getCorrespondenceAnalysisAPI().getDomainObjectFrequencies(mappingVersion);
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getRangeObjectFrequencies(org.valmerel.model.mapping.MappingVersion)
	 */
	public List<FrequencyStatisticsInteger> getRangeObjectFrequencies(MappingVersion mappingVersion) 
		throws RepositoryException, RemoteException {
		
		return APIFactory.getInstance().getCorrespondenceAnalysisAPI().getRangeObjectFrequencies(mappingVersion);
	}


	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getSourceVersionStatisticsSet(org.valmerel.model.source.SourceVersionSet)
	 */
	public SourceVersionStatisticsSet getSourceVersionStatisticsSet(SourceVersionSet sourceVersionSet) throws ValmerelException, RemoteException {
		// Overload taking an explicit SourceVersionSet, which is forwarded as is to the source
		// statistics API.
		return APIFactory.getInstance().getSourceStatisticsAPI().getSourceVersionStatisticsSet(sourceVersionSet);
	}
}
