package org.valmerel.model.work;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * This class represents a collection of {@link MatchTask} instances.
 *
 *
 * In this class object {@link MatchTask} are organized by their identifiers.
 * 
 */
public class MatchTaskSet implements Serializable{

	private static final long serialVersionUID = -8859108163604174113L;

	private Map<Integer, MatchTask> taskMap = new Int2ObjectOpenHashMap<MatchTask>();

	/**
	 * Add a task to the set.
	 *
	 * @param task the {@link MatchTask} that should be added to the set
	 */
	public void addMatchTask(MatchTask task){
		// Keyed by task ID, so adding a task with an existing ID replaces the earlier task. A null
		// task throws NullPointerException at getID().
		this.taskMap.put(Integer.valueOf(task.getID()), task);
	}

	/**
	 * Return the set of the tasks.
	 *
	 * @return the collection of {@link MatchTask} tasks associated with this task set
	 */
	public Collection<MatchTask> getCollection(){
		// Returns the map's live values view, not a copy.
		return this.taskMap.values();
	}

	/**
	 * Return number of all tasks in this set.
	 *
	 * @return integer value of the number of all tasks in this set.
	 *
	 */
	public int size(){

		return this.taskMap.size();
	}
}
