package org.valmerel.model.work;

import java.io.Serializable;

/**
 * Defines the possible statuses of a {@link MatchTask}
 **/

public enum TaskStatus implements Serializable {

	NO_STATUS_AVAILABLE{
		/**
		 * @see org.valmerel.model.work.TaskStatus#getID()
		 * @return 0
		 */
		public int getID(){
			return 0;
		}
	},

	NOT_PROCESSED{
		/**
		 * @see org.valmerel.model.work.TaskStatus#getID()
		 * @return 1
		 */
		public int getID(){
			return 1;
		}
	},

	IN_PROCESSING{
		/**
		 * @see org.valmerel.model.work.TaskStatus#getID()
		 * @return 2
		 */
		public int getID(){
			return 2;
		}
	},

	PROCESSING_FINISHED{
		/**
		 * @see org.valmerel.model.work.TaskStatus#getID()
		 * @return 3
		 */
		public int getID(){
			return 3;
		}
	};

	/**
	 * return the identifier of current instance of {@link TaskStatus} enumeration instance.
	 * 
	 * @return the identifier associated with the instance of this {@link TaskStatus} enumeration.
	 */
	public abstract int getID();

	/**
	 * Linear search over the four constants, which relies on each ID being unique. An unknown ID
	 * returns NO_STATUS_AVAILABLE instead of throwing.
	 */
	public static TaskStatus resolveTaskStatus(int id){

		for (TaskStatus s : TaskStatus.values()) {
			if(s.getID() == id){
				return s;
			}
		}

		return NO_STATUS_AVAILABLE;
	}
}
