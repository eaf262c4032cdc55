package org.valmerel.api;

import org.valmerel.api.analysis.CorrespondenceAnalysisAPI;
import org.valmerel.api.analysis.CorrespondenceAnalysisAPI_FEVER;
import org.valmerel.api.analysis.CorrespondenceAnalysisAPI_RDBMS;
import org.valmerel.api.analysis.EvolutionStatisticsAPI;
import org.valmerel.api.analysis.EvolutionStatisticsAPI_FEVER;
import org.valmerel.api.analysis.EvolutionStatisticsAPI_RDBMS;
import org.valmerel.api.analysis.MappingStatisticsAPI;
import org.valmerel.api.analysis.MappingStatisticsAPI_FEVER;
import org.valmerel.api.analysis.MappingStatisticsAPI_RDBMS;
import org.valmerel.api.analysis.SourceStatisticsAPI;
import org.valmerel.api.analysis.SourceStatisticsAPI_FEVER;
import org.valmerel.api.analysis.SourceStatisticsAPI_RDBMS;
import org.valmerel.api.analysis.StabilityAPI;
import org.valmerel.api.analysis.StabilityAPI_FEVER;
import org.valmerel.api.analysis.StabilityAPI_RDBMS;
import org.valmerel.api.mapping.MappingAPI;
import org.valmerel.api.mapping.MappingAPI_FEVER;
import org.valmerel.api.mapping.MappingAPI_RDBMS;
import org.valmerel.api.mapping.MappingVersionAPI;
import org.valmerel.api.mapping.MappingVersionAPI_FEVER;
import org.valmerel.api.mapping.MappingVersionAPI_RDBMS;
import org.valmerel.api.mapping.MappingVersionImportAPI;
import org.valmerel.api.mapping.MappingVersionImportAPI_FEVER;
import org.valmerel.api.mapping.MappingVersionImportAPI_RDBMS;
import org.valmerel.api.mapping.ObjCorrespondenceAPI;
import org.valmerel.api.mapping.ObjCorrespondenceAPI_FEVER;
import org.valmerel.api.mapping.ObjCorrespondenceAPI_RDBMS;
import org.valmerel.api.source.AttributeAPI;
import org.valmerel.api.source.AttributeAPI_FEVER;
import org.valmerel.api.source.AttributeAPI_RDBMS;
import org.valmerel.api.source.ObjectAPI;
import org.valmerel.api.source.ObjectAPI_FEVER;
import org.valmerel.api.source.ObjectAPI_RDBMS;
import org.valmerel.api.source.SourceAPI;
import org.valmerel.api.source.SourceAPI_FEVER;
import org.valmerel.api.source.SourceAPI_RDBMS;
import org.valmerel.api.source.SourceVersionAPI;
import org.valmerel.api.source.SourceVersionAPI_FEVER;
import org.valmerel.api.source.SourceVersionAPI_RDBMS;
import org.valmerel.api.source.SourceVersionImportAPI;
import org.valmerel.api.source.SourceVersionImportAPI_FEVER;
import org.valmerel.api.source.SourceVersionImportAPI_RDBMS;
import org.valmerel.api.source.SourceVersionStructureAPI;
import org.valmerel.api.source.SourceVersionStructureAPI_FEVER;
import org.valmerel.api.source.SourceVersionStructureAPI_RDBMS;
import org.valmerel.api.util.DataSourceSystems;
import org.valmerel.api.work.MatchTaskAPI;
import org.valmerel.api.work.MatchTaskAPI_FEVER;
import org.valmerel.api.work.MatchTaskAPI_RDBMS;
import org.valmerel.api.work.WorkPackageAPI;
import org.valmerel.api.work.WorkPackageAPI_FEVER;
import org.valmerel.api.work.WorkPackageAPI_RDBMS;
import org.valmerel.exceptions.RepositoryException;
import org.valmerel.util.SystemPropertyPool;

/**
 * <p>Title: APIFactory</p>
 *
 * <p>Description: This class builds the APIs to access Valmerel. The APIs to access Valmerel 
 * depend on the currently used data source system, which can be set in system properties 
 * ({@code SystemPropertyPool#setDataSourceSystem}). If the data source system has changed 
 * since the last API request, all previously built APIs are discarded (see 
 * {@code shutdown()}) and new ones are built for the current data source system.</p>
 *
 */
public final class APIFactory {

    /**
     * Each field caches one API for the system recorded in currentRepositorySystem. A field stays
     * null until its getter is first called, and becomes null again after shutdown(), so every API
     * is built lazily and then reused.
     */
    private RepositoryAPI repositoryAPI = null;
	
    private SourceAPI sourceAPI = null;
    private SourceVersionAPI sourceVersionAPI = null;
    private SourceVersionStructureAPI sourceVersionStructureAPI = null;
    private ObjectAPI objectAPI = null;
    private AttributeAPI attributeAPI = null;
    
    private MappingAPI mappingAPI = null;
    private MappingVersionAPI mappingVersionAPI = null;
    private MappingVersionImportAPI mappingVersionImportAPI = null;
    private ObjCorrespondenceAPI objCorrespondenceAPI = null;
    
    private StabilityAPI stabilityAPI = null;
    
    private SourceVersionImportAPI sourceVersionImportAPI = null;
    private WorkPackageAPI workPackageAPI = null;
    private MatchTaskAPI matchTaskAPI = null;
    
    private SourceStatisticsAPI sourceStatisticsAPI = null;
    private MappingStatisticsAPI mappingStatisticsAPI = null;
    private EvolutionStatisticsAPI evolutionStatisticsAPI = null;
    private CorrespondenceAnalysisAPI correspondenceAnalysisAPI = null;
    

    /**
     * Defines the repository system that is currently used by this API. 
     * Used to check if the repository system has changed.
     */
    private DataSourceSystems currentRepositorySystem = null;
    
    /**
     * volatile is needed because getInstance() reads this field without the lock. Without it,
     * another thread could see a non-null reference before the constructor's writes are visible.
     */
    private static volatile APIFactory singleton = null;
    
    
	/**
	 * Gets the singleton of this class.
 	 * 
	 * @return singleton of this class, i.e., the APIFactory to access Valmerel
	 */    
    public static APIFactory getInstance()
    {
    	// This unlocked check lets every call after creation return without taking the class lock.
    	// Only the first concurrent callers contend for it.
    	if(singleton==null)
    		synchronized (APIFactory.class)
    		{
    			if(singleton==null)//double checked locking relies on the volatile singleton field
    				singleton = new APIFactory();
    		}
    	
    	return singleton;
    }
    
	
    /**
     * Hidden Constructor
     */
    private APIFactory()
    {
    }
    
    
    /**
     * Shuts down this APIFactory by setting all internal APIs to null
     */
    public void shutdown()
    {
    	// Only the cached APIs are cleared. currentRepositorySystem is kept, so the next getter
    	// rebuilds its API for whichever system is then configured. Any new cached API field must
    	// also be reset here, or it would survive a switch of the data source system and keep
    	// serving the old backend.
    	this.repositoryAPI = null;
    	
    	this.sourceAPI = null;
    	this.sourceVersionAPI = null;
    	this.sourceVersionStructureAPI = null;
    	this.objectAPI = null;
    	this.attributeAPI = null;
    	
    	this.mappingAPI = null;
    	this.mappingVersionAPI = null;
    	this.objCorrespondenceAPI = null;
    	
    	this.stabilityAPI = null;
    	
    	this.sourceVersionImportAPI = null;
    	// Each assignment only drops a reference, so the order of these resets does not matter.
    	this.mappingVersionImportAPI = null;
    	this.workPackageAPI = null;
    	this.matchTaskAPI = null;
    	
    	this.sourceStatisticsAPI = null;
    	this.mappingStatisticsAPI = null;
    	this.evolutionStatisticsAPI = null;
    	this.correspondenceAnalysisAPI = null;
    }
    
	
    /**
     * Sets the singleton to null, so that the next call of 
     * {@code getInstance()} creates a new factory.
     */
    public static void stop()
    {
    	// The old factory is not shut down here. Code still holding it keeps its cached APIs. The
    	// next getInstance() creates a fresh factory with empty caches and no recorded system.
    	singleton = null;
    }
    
	
    /**
     * Returns the RepositoryAPI to access the Valmerel repository.
     * 
     * @return RepositoryAPI
     * @throws RepositoryException
     */
	public RepositoryAPI getRepositoryAPI() throws RepositoryException
	{
		// The check must run before the null test. Otherwise an API built for the previous data
		// source system would still be cached and returned.
		checkDataSourceSystem();
		if(repositoryAPI==null)
		{
			// Unlike the other getters, MYSQL maps to RepositoryAPI_MySQL rather than an _RDBMS
			// class. Both RepositoryAPI_MySQL and RepositoryAPI_FEVER extend RepositoryAPI_RDBMS
			// and override only the two schema script name hooks.
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					repositoryAPI = new RepositoryAPI_MySQL();
					break;
				case FEVER:
					repositoryAPI = new RepositoryAPI_FEVER();
					break;
				
				// Throwing leaves repositoryAPI null, so a later call tries again once another
				// data source system is configured. The same holds for every getter below.
				default: throw new RepositoryException("The general repository API is currently not implemented for data source system '" +
						   								SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return repositoryAPI;
	}
	
	
    /**
     * Returns the {@code SourceAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @return SourceAPI
     * @throws RepositoryException
     */
	public SourceAPI getSourceAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		// Once built, the same SourceAPI instance is returned on every call until shutdown() or a
		// system switch clears the field. Callers that already hold a reference keep their
		// instance after that clearing.
		if(sourceAPI==null)
		{
			// The switch reads the property again rather than using currentRepositorySystem. A
			// null system makes the switch throw NullPointerException before the default branch is
			// reached.
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				// For MYSQL the generic RDBMS implementation is used, while FEVER gets its own
				// class. All getters below follow this mapping.
				case MYSQL:
					sourceAPI = new SourceAPI_RDBMS();
					break;
				case FEVER:
					sourceAPI = new SourceAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The source API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return sourceAPI;
	}
	
	
    /**
     * Returns the {@code SourceVersionAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @return SourceVersionAPI
     * @throws RepositoryException
     */
	public SourceVersionAPI getSourceVersionAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(sourceVersionAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					sourceVersionAPI = new SourceVersionAPI_RDBMS();
					break;
				case FEVER:
					sourceVersionAPI = new SourceVersionAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The source version API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return sourceVersionAPI;
	}
	
	
    /**
     * Returns the {@code SourceVersionStructureAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @throws RepositoryException
     */
	public SourceVersionStructureAPI getSourceVersionStructureAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(sourceVersionStructureAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					sourceVersionStructureAPI = new SourceVersionStructureAPI_RDBMS();
					break;
				case FEVER:
					sourceVersionStructureAPI = new SourceVersionStructureAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The source version structure API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return sourceVersionStructureAPI;
	}
	
	
    /**
     * Returns the {@code ObjectAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @throws RepositoryException
     */
	public ObjectAPI getObjectAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(objectAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					objectAPI = new ObjectAPI_RDBMS();
					break;
				case FEVER:
					objectAPI = new ObjectAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The object API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return objectAPI;
	}
	
	
    /**
     * Returns the {@code AttributeAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @throws RepositoryException
     */
	public AttributeAPI getAttributeAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(attributeAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					attributeAPI = new AttributeAPI_RDBMS();
					break;
				case FEVER:
					attributeAPI = new AttributeAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The attribute API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return attributeAPI;
	}
	
	
    /**
     * Returns the {@code MappingAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @throws RepositoryException
     */
	public MappingAPI getMappingAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(mappingAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					mappingAPI = new MappingAPI_RDBMS();
					break;
				case FEVER:
					mappingAPI = new MappingAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The mapping API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return mappingAPI;
	}
	
	
    /**
     * Returns the {@code MappingVersionAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @throws RepositoryException
     */
	public MappingVersionAPI getMappingVersionAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(mappingVersionAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					mappingVersionAPI = new MappingVersionAPI_RDBMS();
					break;
				case FEVER:
					mappingVersionAPI = new MappingVersionAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The mapping version API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return mappingVersionAPI;
	}
	
	
    /**
     * Returns the {@code MappingVersionImportAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @throws RepositoryException
     */
	public MappingVersionImportAPI getMappingVersionImportAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(mappingVersionImportAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					mappingVersionImportAPI = new MappingVersionImportAPI_RDBMS();
					break;
				case FEVER:
					mappingVersionImportAPI = new MappingVersionImportAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The mapping version import API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return mappingVersionImportAPI;
	}
	
	
    /**
     * Returns the {@code ObjCorrespondenceAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @throws RepositoryException
     */
	public ObjCorrespondenceAPI getObjCorrespondenceAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(objCorrespondenceAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					objCorrespondenceAPI = new ObjCorrespondenceAPI_RDBMS();
					break;
				case FEVER:
					objCorrespondenceAPI = new ObjCorrespondenceAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The object correspondence API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return objCorrespondenceAPI;
	}
	
	
    /**
     * Returns the {@code StabilityAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @throws RepositoryException
     */
	public StabilityAPI getStabilityAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(stabilityAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					stabilityAPI = new StabilityAPI_RDBMS();
					break;
				case FEVER:
					stabilityAPI = new StabilityAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The stability API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return stabilityAPI;
	}
	
	
    /**
     * Returns the {@code SourceVersionImportAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @throws RepositoryException
     */
	public SourceVersionImportAPI getSourceVersionImportAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(sourceVersionImportAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					sourceVersionImportAPI = new SourceVersionImportAPI_RDBMS();
					break;
				case FEVER:
					sourceVersionImportAPI = new SourceVersionImportAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The source version import API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return sourceVersionImportAPI;
	}
	
	
    /**
     * Returns the {@code WorkPackageAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @throws RepositoryException
     */
	public WorkPackageAPI getWorkPackageAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(workPackageAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					workPackageAPI = new WorkPackageAPI_RDBMS();
					break;
				case FEVER:
					workPackageAPI = new WorkPackageAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The work package API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return workPackageAPI;
	}
	
	
    /**
     * Returns the {@code MatchTaskAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @throws RepositoryException
     */
	public MatchTaskAPI getMatchTaskAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(matchTaskAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					matchTaskAPI = new MatchTaskAPI_RDBMS();
					break;
				case FEVER:
					matchTaskAPI = new MatchTaskAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The match task API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return matchTaskAPI;
	}
	
	
    /**
     * Returns the {@code SourceStatisticsAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @return SourceStatisticsAPI
     * @throws RepositoryException
     */
	public SourceStatisticsAPI getSourceStatisticsAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(sourceStatisticsAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					sourceStatisticsAPI = new SourceStatisticsAPI_RDBMS();
					break;
				case FEVER:
					sourceStatisticsAPI = new SourceStatisticsAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The source statistics API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return sourceStatisticsAPI;
	}
	
	
    /**
     * Returns the {@code MappingStatisticsAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @return MappingStatisticsAPI
     * @throws RepositoryException
     */
	public MappingStatisticsAPI getMappingStatisticsAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(mappingStatisticsAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					mappingStatisticsAPI = new MappingStatisticsAPI_RDBMS();
					break;
				case FEVER:
					mappingStatisticsAPI = new MappingStatisticsAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The mapping statistics API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return mappingStatisticsAPI;
	}
	
	
    /**
     * Returns the {@code EvolutionStatisticsAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @return EvolutionStatisticsAPI
     * @throws RepositoryException
     */
	public EvolutionStatisticsAPI getEvolutionStatisticsAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(evolutionStatisticsAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					evolutionStatisticsAPI = new EvolutionStatisticsAPI_RDBMS();
					break;
				case FEVER:
					evolutionStatisticsAPI = new EvolutionStatisticsAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The evolution statistics API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return evolutionStatisticsAPI;
	}
	
	
    /**
     * Returns the {@code CorrespondenceAnalysisAPI} to access the repository. 
     * The API corresponds to the currently specified data source system.
     * A {@code RepositoryException} is thrown if the API has not been 
     * implemented for the current data source system
     * (see {@code SystemPropertyPool.setDataSourceSystem}).
     * 
     * @return CorrespondenceAnalysisAPI
     * @throws RepositoryException
     */
	public CorrespondenceAnalysisAPI getCorrespondenceAnalysisAPI() throws RepositoryException
	{
		checkDataSourceSystem();
		if(correspondenceAnalysisAPI==null)
		{
			switch(SystemPropertyPool.getInstance().getDataSourceSystem())
			{
				case MYSQL:
					correspondenceAnalysisAPI = new CorrespondenceAnalysisAPI_RDBMS();
					break;
				case FEVER:
					correspondenceAnalysisAPI = new CorrespondenceAnalysisAPI_FEVER();
					break;
				
				default: throw new RepositoryException("The correspondence analysis API of the repository is currently not implemented for data source system '" +
													   SystemPropertyPool.getInstance().getDataSourceSystem().getName() + "'.");
			}
		}
		return correspondenceAnalysisAPI;
	}
	
	
    /**
     * Checks the currently used data source system. If the data source system has changed, the APIs 
     * must be set to {@code null}.
     */
	private void checkDataSourceSystem()
	{
		// On the first call no API has been built yet, so recording the current system is enough
		// and nothing needs clearing. If the property itself is null, the field stays null and
		// this branch runs again on the next call.
		if(currentRepositorySystem==null)
		{
			currentRepositorySystem = SystemPropertyPool.getInstance().getDataSourceSystem();
			return;
		}
		
		// DataSourceSystems values are enum constants, so != compares identity. Example: MYSQL is
		// recorded and the property now says FEVER. All caches are cleared, FEVER is recorded, and
		// the calling getter builds its _FEVER class. APIs obtained earlier stay MYSQL instances
		// in the callers' hands.
		if(this.currentRepositorySystem!=SystemPropertyPool.getInstance().getDataSourceSystem())
		{
			this.shutdown();
			// Recording the new system after shutdown() keeps later calls from clearing the caches
			// again while the system stays the same.
			currentRepositorySystem = SystemPropertyPool.getInstance().getDataSourceSystem();
		}
	}
	
}
