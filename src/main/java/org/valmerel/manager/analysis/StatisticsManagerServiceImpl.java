/*
 * Exposes the statistics operations to remote callers by forwarding each one to the
 * ValmerelService given at construction, kept in the valmerelService field inherited from
 * AbstractManagerService. Each method is a single call with the same arguments, returning the
 * service's result and letting its exceptions propagate. The store methods here only trigger the
 * rebuild; whatever deleting and inserting it involves happens behind the service.
 */
package org.valmerel.manager.analysis;

import java.rmi.RemoteException;
import java.util.List;

import org.valmerel.ValmerelService;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.manager.AbstractManagerService;
import org.valmerel.model.analysis.FrequencyStatisticsFloat;
import org.valmerel.model.analysis.FrequencyStatisticsInteger;
import org.valmerel.model.mapping.MappingStatisticsSet;
import org.valmerel.model.mapping.MappingVersion;
import org.valmerel.model.source.Source;
import org.valmerel.model.source.SourceStatisticsSet;
import org.valmerel.model.source.SourceVersionSet;
import org.valmerel.model.source.SourceVersionStatisticsSet;

/**
 * Implementation of the {@link StatisticsManager} interface for remote access via RMI.
 * The implementation provides service methods that delegate to the {@link ValmerelService}.
 */
public class StatisticsManagerServiceImpl
	extends AbstractManagerService
	implements StatisticsManager {

	/**
	 * Serialization version identity; the interface extends Serializable, so this value must stay
	 * stable for serialized instances to remain readable.
	 */
	private static final long serialVersionUID = 4393058372922941242L;

	public StatisticsManagerServiceImpl(ValmerelService valmerelService) {
		// The service is handed to the superclass, which owns the field every method below reads;
		// this class adds no state of its own.
		super(valmerelService);
	}
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#storeSourceStatistics()
	 */
	public boolean storeSourceStatistics() 
		throws ValmerelException, RemoteException {
		// The boolean is the service's answer unchanged; no refresh logic runs in this class.
		return valmerelService.storeSourceStatistics();
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getSourceStatisticsSet()
	 */
	public SourceStatisticsSet getSourceStatisticsSet() 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceStatisticsSet();
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#storeSourceVersionStatistics()
	 */
	public boolean storeSourceVersionStatistics() 
		throws ValmerelException, RemoteException {
		return valmerelService.storeSourceVersionStatistics();
	}

	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getSourceVersionStatisticsSet()
	 */
	public SourceVersionStatisticsSet getSourceVersionStatisticsSet() 
		throws ValmerelException, RemoteException {
		return valmerelService.getSourceVersionStatisticsSet();
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getSourceVersionStatisticsSet(org.valmerel.model.source.Source)
	 */
	public SourceVersionStatisticsSet getSourceVersionStatisticsSet(Source source) 
		throws ValmerelException, RemoteException {
		// Forwards the source argument without a null check, so how a null source is handled is up
		// to the service.
		return valmerelService.getSourceVersionStatisticsSet(source);
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#storeMappingStatistics()
	 */
	public boolean storeMappingStatistics() 
		throws ValmerelException, RemoteException {
		return valmerelService.storeMappingStatistics();
	}

	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getMappingStatisticsSet()
	 */
	public MappingStatisticsSet getMappingStatisticsSet() 
		throws ValmerelException, RemoteException {
		// Returns whatever MappingStatisticsSet the service builds; nothing is filtered or cached
		// here.
		return valmerelService.getMappingStatisticsSet();
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getConfidenceFrequencies(org.valmerel.model.mapping.MappingVersion)
	 */
	public List<FrequencyStatisticsFloat> getConfidenceFrequencies(MappingVersion mappingVersion) 
		throws ValmerelException, RemoteException {
		// Keeps the interface's full ValmerelException clause, so any ValmerelException subtype
		// thrown by the service passes straight through.
		return valmerelService.getConfidenceFrequencies(mappingVersion);
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getSupportFrequencies(org.valmerel.model.mapping.MappingVersion)
	 */
	public List<FrequencyStatisticsInteger> getSupportFrequencies(MappingVersion mappingVersion) 
		throws ValmerelException, RemoteException {
		return valmerelService.getSupportFrequencies(mappingVersion);
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getDomainObjectFrequencies(org.valmerel.model.mapping.MappingVersion)
	 */
	public List<FrequencyStatisticsInteger> getDomainObjectFrequencies(MappingVersion mappingVersion) 
		throws ValmerelException, RemoteException {
		return valmerelService.getDomainObjectFrequencies(mappingVersion);
	}
	
	
	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getRangeObjectFrequencies(org.valmerel.model.mapping.MappingVersion)
	 */
	public List<FrequencyStatisticsInteger> getRangeObjectFrequencies(MappingVersion mappingVersion) 
		throws ValmerelException, RemoteException {
		// Range-side counterpart of getDomainObjectFrequencies; both take the same MappingVersion
		// and return integer frequency lists.
		return valmerelService.getRangeObjectFrequencies(mappingVersion);
	}


	/* (non-Javadoc)
	 * @see org.valmerel.manager.analysis.StatisticsManager#getSourceVersionStatisticsSet(org.valmerel.model.source.SourceVersionSet)
	 */
	public SourceVersionStatisticsSet getSourceVersionStatisticsSet(SourceVersionSet sourceVersionSet) throws ValmerelException, RemoteException {
		// Chosen over the Source overload by the static argument type; the set reaches the service
		// unchanged.
		return valmerelService.getSourceVersionStatisticsSet(sourceVersionSet);
	}
}
