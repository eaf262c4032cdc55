package org.valmerel.util;

import org.valmerel.api.util.DataSourceSystems;

/**
 * The process-wide pool of system properties, currently the data source system that the
 * APIs, initializers and finalizers are built for.<BR>
 * Building a pool with {@link Builder#build()} installs it as the global instance; if none has
 * been built, {@link #getInstance()} creates a default pool for {@link DataSourceSystems#MYSQL}.
 * <BR>This type implements the singleton pattern.
 */
public final class SystemPropertyPool {

	/**
	 * volatile is needed because getInstance() reads this field without the lock.
	 */
	private static volatile SystemPropertyPool singleton = null;

	/**
	 * The currently selected data source system.
	 */
	private volatile DataSourceSystems dataSourceSystem;

	/**
	 * Builder of the pool. build() replaces the global instance.
	 */
	public static class Builder {
		// MYSQL is the same fallback as in DataStoreInitializerFactory
		private DataSourceSystems dataSourceSystem = DataSourceSystems.MYSQL;

		/**
		 * Creates a builder with the default data source system MYSQL.
		 */
		public Builder() {
		}

		/**
		 * Sets the data source system of the pool.
		 * @param system the data source system
		 * @return this builder
		 */
		public Builder dataSourceSystem(DataSourceSystems system) {
			this.dataSourceSystem = system;
			return this;
		}

		/**
		 * Builds the pool and installs it as the global instance.
		 * @return the new global pool
		 */
		public SystemPropertyPool build() {
			// Locking on the class keeps build() and the lazy creation in getInstance() apart. A
			// getInstance() running at the same time therefore cannot overwrite a just-built pool
			// with a default one.
			synchronized (SystemPropertyPool.class) {
				// Every build() replaces the global pool. Callers still holding the previous pool
				// keep its own data source system.
				singleton = new SystemPropertyPool(this);
				return singleton;
			}
		}
	}

	/**
	 * Constructor
	 * @param b the builder holding the properties
	 */
	private SystemPropertyPool(Builder b) {
		this.dataSourceSystem = b.dataSourceSystem;
	}

	/**
	 * Gets the global pool; if none has been built yet, a default pool for MYSQL is created.
	 * @return the global pool
	 */
	public static SystemPropertyPool getInstance() {
		// This is double-checked locking. The unlocked read skips the lock once a pool exists, and
		// the second check inside the lock stops two threads from both creating a default pool.
		if (singleton == null)
			synchronized (SystemPropertyPool.class) {
				if (singleton == null)
					singleton = new SystemPropertyPool(new Builder());
			}
		return singleton;
	}

	/**
	 * Returns the currently selected data source system.
	 * @return the data source system
	 */
	public DataSourceSystems getDataSourceSystem() {
		return this.dataSourceSystem;
	}

	/**
	 * Selects another data source system; the APIFactory discards its APIs on its next request.
	 * @param system the data source system
	 */
	public void setDataSourceSystem(DataSourceSystems system) {
		this.dataSourceSystem = system;
	}

	/**
	 * Clears the state of this pool.
	 */
	public void shutdown() {
		// After shutdown(), getDataSourceSystem() returns null until setDataSourceSystem() is
		// called. The pool stays the global instance.
		this.dataSourceSystem = null;
	}

	/**
	 * Sets the singleton to null, so that the next call of {@code getInstance()} creates a new
	 * default pool.
	 */
	public static void stop() {
		// No lock is taken; the volatile write is seen by the next unlocked read in getInstance().
		singleton = null;
	}
}
