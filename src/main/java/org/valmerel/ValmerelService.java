package org.valmerel;

import java.io.Serializable;

import org.valmerel.manager.analysis.EvolutionStatisticsManager;
import org.valmerel.manager.analysis.MappingCorrespondenceEvolutionManager;
import org.valmerel.manager.analysis.MappingObjectEvolutionManager;
import org.valmerel.manager.analysis.SourceEvolutionManager;
import org.valmerel.manager.analysis.StatisticsManager;
import org.valmerel.manager.distributedmatching.DistributedMatchManager;
import org.valmerel.manager.mapping.MappingManager;
import org.valmerel.manager.mapping.MappingOperationManager;
import org.valmerel.manager.mapping.MatchManager;
import org.valmerel.manager.source.SourceManager;
import org.valmerel.manager.stability.StabilityManager;
import org.valmerel.manager.work.WorkManager;
import org.valmerel.rmi.Server;

/**
 * The remote Valmerel service that a ValmerelServer exports: the server methods plus every method
 * of the twelve manager interfaces, with the same signatures, in one flat remote type. Clients
 * reach it through the *ManagerServiceImpl adapters; {@link ValmerelServiceImpl} forwards each
 * call to the manager of the same name.
 */
public interface ValmerelService
	extends
		Server, Serializable,
		SourceManager, MappingManager, MappingOperationManager, MatchManager, DistributedMatchManager,
		WorkManager, SourceEvolutionManager, MappingObjectEvolutionManager,
		MappingCorrespondenceEvolutionManager, EvolutionStatisticsManager, StatisticsManager,
		StabilityManager {
}
