/*
 * Checks that a match task naming an unknown similarity function fails with a ValmerelException
 * rather than some other exception.
 */
package org.valmerel.worker;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.valmerel.exceptions.ValmerelException;
import org.valmerel.model.work.MatchTask;

class WorkerFactoryTest {

	@Test
	void anUnknownSimilarityFunctionFailsTheTaskInsteadOfEndingTheWork() {
		// MatchWorkerHandler ends its task loop on a NoSuchElementException
		MatchTask task = new MatchTask.Builder(1, 1, "p").taskConfiguration("similarityFunction=no such function").build();
		// The factory call and execute both run inside the lambda, so the test passes whichever of
		// them throws.
		assertThrows(ValmerelException.class, () -> WorkerFactory.getMatchWorker(null, task).execute());
	}
}
