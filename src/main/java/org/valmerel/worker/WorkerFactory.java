package org.valmerel.worker;

import org.valmerel.Valmerel;
import org.valmerel.model.work.MatchTask;

/**
 * Creates the worker that executes a {@link MatchTask}.
 */
public class WorkerFactory {

	/**
	 * Gets a worker for a match task.
	 * @param service the service the worker reads from and stores with
	 * @param task the task to execute
	 * @return the worker executing the task
	 */
	public static AbstractMatchWorker getMatchWorker(Valmerel service, MatchTask task) {
		// An empty anonymous subclass, as AbstractMatchWorker is abstract; each call returns a new
		// worker.
		return new AbstractMatchWorker(service, task) {};
	}
}
