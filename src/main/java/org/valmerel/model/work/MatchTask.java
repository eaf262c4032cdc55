/*
 * Describes one matching task inside a work package: a configuration string, the domain and range
 * source versions with the object ids to match in each, a status, start and end times, and a
 * resource URL. Instances are made through the nested Builder, which fills in defaults for
 * everything except the id and the package. After building, setters change the status and times,
 * and add methods grow the two id sets. Two tasks count as equal when their ids are equal.
 */
package org.valmerel.model.work;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.io.Serializable;
import java.util.Properties;
import java.util.Set;

import org.valmerel.model.AbstractGenericObject;
import org.valmerel.model.DefaultVersionEndDate;
import org.valmerel.model.DefaultVersionStartDate;
import org.valmerel.util.date.SimplifiedGregorianCalendar;

public class MatchTask extends AbstractGenericObject implements Serializable {

	private static final long serialVersionUID = 5549707429923882385L;

	private WorkPackage workPackage;
	private String taskConfiguration;
	private int domainSourceVersionID;
	private int rangeSourceVersionID;
	private Set<Integer> domainObjIDs;
	private Set<Integer> rangeObjIDs;
	private TaskStatus taskStatus;
	private SimplifiedGregorianCalendar startTime;
	private SimplifiedGregorianCalendar endTime;
	private String resourceURL;

	private MatchTask(final Builder builder) {

		super(builder.id);

		super.setName(builder.name);
		this.workPackage = builder.pack;
		this.taskConfiguration = builder.taskConf;
		this.taskStatus = builder.taskStatus;
		this.resourceURL = builder.resourceURL;
		this.domainSourceVersionID = builder.domainSourceVersionID;
		this.rangeSourceVersionID = builder.rangeSourceVersionID;
		// The id sets are taken from the builder by reference, so tasks built from the same
		// Builder share, and together grow, the same sets.
		this.domainObjIDs = builder.domainObjIDs;
		this.rangeObjIDs = builder.rangeObjIDs;
		this.startTime = builder.startTime;
		this.endTime = builder.endTime;
	}

	/**
	 * @return the workPackage
	 */
	public WorkPackage getWorkPackage() {
		return workPackage;
	}

	/**
	 * @return the taskConfiguration
	 */
	public String getTaskConfiguration() {
		return taskConfiguration;
	}

	/**
	 * Parses the task configuration into key=value properties, split by the given separator regex.
	 */
	public Properties getTaskConfigurationProperties(String separator) {

		Properties props = new Properties();
		// The separator is a regular expression, so characters such as '|' need escaping. Only
		// pieces that split into exactly two parts are kept. With ';' as separator,
		// 'a=1;b=2;c;d=x=y' yields a=1 and b=2, while 'c' and 'd=x=y' are dropped. 'e=' is dropped
		// too, because split removes the trailing empty part. The default empty configuration
		// yields no properties.
		for (String s: getTaskConfiguration().split(separator)) {

			String[] prop = s.split("=");
			if (prop.length == 2) {
				props.setProperty(prop[0], prop[1]);
			}
		}
		return props;
	}

	/**
	 * @return the domainSourceVersionID
	 */
	public int getDomainSourceVersionID() {
		return domainSourceVersionID;
	}

	/**
	 * @return the rangeSourceVersionID
	 */
	public int getRangeSourceVersionID() {
		return rangeSourceVersionID;
	}

	/**
	 * @return the domainObjIDs
	 */
	public Set<Integer> getDomainObjectIDs() {
		return domainObjIDs;
	}

	/**
	 * @return the rangeObjIDs
	 */
	public Set<Integer> getRangeObjectIDs() {
		return rangeObjIDs;
	}

	/**
	 * @return the taskStatus
	 */
	public TaskStatus getTaskStatus() {
		return taskStatus;
	}

	/**
	 * @return the startTime
	 */
	public SimplifiedGregorianCalendar getStartTime() {
		return startTime;
	}

	/**
	 * @return the endTime
	 */
	public SimplifiedGregorianCalendar getEndTime() {
		return endTime;
	}

	/**
	 * @return the resourceURL
	 */
	public String getResourceURL() {
		return resourceURL;
	}

	/**
	 * @param s the taskStatus to set
	 */
	public void setTaskStatus(TaskStatus s) {
		this.taskStatus = s;
	}

	/**
	 * @param cal the startTime to set
	 */
	public void setStartTime(SimplifiedGregorianCalendar cal) {
		this.startTime = cal;
	}

	/**
	 * @param cal the endTime to set
	 */
	public void setEndTime(SimplifiedGregorianCalendar cal) {
		this.endTime = cal;
	}

	public void addDomainObjectID(int id) {
		// The set handed over by the builder is an IntOpenHashSet, so a repeated id is stored
		// once.
		this.domainObjIDs.add(id);
	}

	public void addRangeObjectID(int id) {
		this.rangeObjIDs.add(id);
	}

	@Override
	public boolean equals(Object obj) {

		if(!(obj instanceof MatchTask)){
			return false;
		}

		// Only the id decides equality; package, configuration and status are ignored. A null
		// argument fails the instanceof test and gives false.
		if(((MatchTask)obj).getID()==super.getID()){
			return true;
		}

		return false;
	}

	public static class Builder{

		private final int id;
		private final WorkPackage pack;

		/**
		 * These defaults apply when no setter is called, so a task built without a configuration
		 * parses to empty properties and starts as NO_STATUS_AVAILABLE.
		 */
		private String name = "N/A";
		private String taskConf = "";
		private TaskStatus taskStatus = TaskStatus.NO_STATUS_AVAILABLE;

		/**
		 * Version ids stay 0 unless set. The object id sets start empty and have no builder
		 * setter, so they are filled after build through addDomainObjectID and addRangeObjectID.
		 */
		private int domainSourceVersionID;
		private int rangeSourceVersionID;
		private Set<Integer> domainObjIDs = new IntOpenHashSet();
		private Set<Integer> rangeObjIDs = new IntOpenHashSet();
		/**
		 * Start and end times default to the dates supplied by the DefaultVersionStartDate and
		 * DefaultVersionEndDate instances.
		 */
		private SimplifiedGregorianCalendar startTime = DefaultVersionStartDate.getInstance().getDate();
		private SimplifiedGregorianCalendar endTime = DefaultVersionEndDate.getInstance().getDate();
		private String resourceURL = "N/A";

		public Builder(int id, WorkPackage p){

			this.id = id;
			this.pack = p;
		}

		public Builder(int id, int packageID, String packageName){

			this.id = id;
			// The created package carries the given id and name, with WorkPackage.Builder defaults
			// for everything else.
			this.pack = new WorkPackage.Builder(packageID).name(packageName).build();
		}

		public Builder name(String name){

			this.name = name;
			return this;
		}

		public Builder taskConfiguration(String conf){

			this.taskConf = conf;
			return this;
		}

		public Builder taskStatus(TaskStatus status){

			this.taskStatus = status;
			return this;
		}

		public Builder domainSourceVersionID(int id){

			this.domainSourceVersionID = id;
			return this;
		}

		public Builder rangeSourceVersionID(int id){

			this.rangeSourceVersionID = id;
			return this;
		}

		public Builder startTime(SimplifiedGregorianCalendar cal){

			this.startTime = cal;
			return this;
		}

		public Builder endTime(SimplifiedGregorianCalendar cal){

			this.endTime = cal;
			return this;
		}

		public Builder  resourceURL(String url){

			this.resourceURL = url;
			return this;
		}

		public MatchTask build(){

			return new MatchTask(this);
		}
	}
}
