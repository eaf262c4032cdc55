package org.valmerel.worker;

import java.rmi.RemoteException;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;

import org.valmerel.Valmerel;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.match.MatchProperties;
import org.valmerel.match.MatcherFactory;
import org.valmerel.match.metrics.DateSimilarityFunctions;
import org.valmerel.match.metrics.OptimizedSimilarityFunctions;
import org.valmerel.match.metrics.SimilarityFunction;
import org.valmerel.match.metrics.SimilarityFunctionConfiguration;
import org.valmerel.match.metrics.SpatialSimilarityFunctions;
import org.valmerel.match.metrics.StringSimilarityFunctions;
import org.valmerel.match.metrics.StructureSimilarityFunctions;
import org.valmerel.match.metrics.TokenSimilarityFunctions;
import org.valmerel.model.IDObject;
import org.valmerel.model.IDObjectSet;
import org.valmerel.model.mapping.ObjCorrespondenceSet;
import org.valmerel.model.source.ObjSet;
import org.valmerel.model.source.SourceVersion;
import org.valmerel.model.work.MatchTask;
import org.valmerel.model.work.TaskStatus;
import org.valmerel.util.math.AggregationFunction;

/**
 * A worker that executes one {@link MatchTask}: it reads the task's configuration
 * (<code>key=value</code> pairs separated by <code>;</code>), loads the task's domain and range
 * objects, matches them, stores the correspondences as the task's result and marks the task
 * as finished.
 * <p>
 * Configuration keys: {@link #SIMILARITY_FUNCTION} (the label of a similarity function),
 * {@link #AGGREGATION_FUNCTION} (the label of an aggregation function, default average),
 * {@link #THRESHOLD} (default 0); every other pair is passed on as {@link MatchProperties}.
 */
public abstract class AbstractMatchWorker implements Worker {

	/** Configuration key of the similarity function's label */
	public static final String SIMILARITY_FUNCTION = "similarityFunction";

	/** Configuration key of the aggregation function's label */
	public static final String AGGREGATION_FUNCTION = "aggregationFunction";

	/** Configuration key of the similarity threshold */
	public static final String THRESHOLD = "threshold";

	/** The service the objects are read from and the result is stored with */
	protected final Valmerel service;

	/** The task this worker executes */
	protected final MatchTask task;

	/**
	 * Creates a worker for a task.
	 * @param service the service to work with
	 * @param task the task to execute
	 */
	public AbstractMatchWorker(Valmerel service, MatchTask task) {
		this.service = service;
		this.task = task;
	}

	/**
	 * Gets the task this worker executes (the instance it was given).
	 * @return the match task
	 */
	public MatchTask getMatchTask() {
		return this.task;
	}

	/**
	 * {@inheritDoc} An unknown function label or source version ends in a ValmerelException,
	 * since MatchWorkerHandler takes a NoSuchElementException for "no task left".
	 */
	@Override
	public void execute() throws RemoteException, ValmerelException {
		try {
			this.match();
		} catch (NoSuchElementException e) {
			// Only the message is kept; the cause and its stack trace are not attached.
			throw new ValmerelException(e.getMessage());
		}
	}

	private void match() throws RemoteException, ValmerelException {
		Properties conf = this.task.getTaskConfigurationProperties(";");
		MatchProperties props = new MatchProperties();
		// All pairs, including the three keys above, are passed on in the MatchProperties.
		props.putAll(conf);
		// A missing similarityFunction key gives a null label. It matches no function, and
		// execute() turns the result into a ValmerelException.
		SimilarityFunction simFunc = resolveSimilarityFunction(conf.getProperty(SIMILARITY_FUNCTION));
		AggregationFunction aggFunc = AggregationFunction.resolveAggregationFunction(
				conf.getProperty(AGGREGATION_FUNCTION, AggregationFunction.AVERAGE.getLabel()));
		// A threshold that is not a number throws NumberFormatException, which execute() does not
		// wrap.
		float threshold = Float.parseFloat(conf.getProperty(THRESHOLD, "0"));

		ObjSet domain = this.loadObjects(this.task.getDomainSourceVersionID(), this.task.getDomainObjectIDs());
		ObjSet range = this.loadObjects(this.task.getRangeSourceVersionID(), this.task.getRangeObjectIDs());

		// The cast requires the resolved function to implement SimilarityFunctionConfiguration;
		// otherwise it throws ClassCastException.
		ObjCorrespondenceSet result = MatcherFactory.getMatcher((SimilarityFunctionConfiguration) simFunc)
				.match(domain, range, simFunc, aggFunc, threshold, props);
		// The result is stored before the status is set, so a failed insert leaves the task
		// without PROCESSING_FINISHED.
		this.service.getWorkManager().insertMatchTaskResult(this.task, result);
		// This sets the status on this task instance, the same one getMatchTask() returns.
		this.task.setTaskStatus(TaskStatus.PROCESSING_FINISHED);
	}

	/**
	 * Loads the objects of a source version that a task names.
	 */
	private ObjSet loadObjects(int sourceVersionID, Set<Integer> objIDs) throws RemoteException, ValmerelException {
		SourceVersion v = this.service.getSourceManager().getSourceVersionSet().getSourceVersion(sourceVersionID);
		IDObjectSet ids = new IDObjectSet();
		// Unboxing: a null id in the set throws NullPointerException.
		for (int id : objIDs)
			ids.addElement(new IDObject(id));
		return this.service.getSourceManager().getObjectSet(v, ids);
	}

	/**
	 * Resolves a similarity function by its label among all similarity function families.
	 * @throws NoSuchElementException if no family knows the label
	 */
	private static SimilarityFunction resolveSimilarityFunction(String label) throws NoSuchElementException {
		// Families are searched in this order and the first label match wins, so a label used in
		// two families resolves to the earlier one.
		SimilarityFunction[][] families = {StringSimilarityFunctions.values(), OptimizedSimilarityFunctions.values(),
				DateSimilarityFunctions.values(), SpatialSimilarityFunctions.values(),
				TokenSimilarityFunctions.values(), StructureSimilarityFunctions.values()};
		for (SimilarityFunction[] family : families)
			for (SimilarityFunction f : family)
				if (f.getLabel().equals(label))
					return f;
		throw new NoSuchElementException("Could not resolve the similarity function '" + label + "'.");
	}
}
