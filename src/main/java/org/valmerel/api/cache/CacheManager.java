package org.valmerel.api.cache;

/**
 * Process-wide holder of the lazily created date, source and attribute caches.
 */
public class CacheManager {

	private DateCache dateCache = null;
	private SourceCache sourceCache = null;
	private AttributeCache attributeCache = null;
	
	/**
	 * volatile is needed for the double-checked locking in getInstance to publish a fully built
	 * instance.
	 */
	private volatile static CacheManager singleton = null;
	
	/**
	 * Method to get the singleton of the CacheManager using double-checked locking
	 * 
	 * @return CacheManager singleton
	 */
	public static CacheManager getInstance() {
		if (singleton == null) {
			synchronized (org.valmerel.api.cache.CacheManager.class) {
				if (singleton == null) {
					singleton = new CacheManager();
				}	
			}				
		}
		return singleton;		
	}
	
	private CacheManager() { }
	
	/**
	 * Drops the caches. The getters create new, empty ones on their next call.
	 */
	public void shutdown() {
		this.dateCache = null;
		this.sourceCache = null;
		this.attributeCache = null;
	}
	
	/**
	 * Drops the singleton. The next getInstance builds a new manager with no caches.
	 */
	public static void stop() {
		singleton = null;
	}
	
	/**
	 * Clears the date and source caches, creating them through their getters if needed. The
	 * attribute cache is left untouched.
	 */
	public void clearCaches() {
		this.getDateCache().clear();
		this.getSourceCache().clear();
	}

	/**
	 * Method to access the key-value store to obtain <tt>SimplifiedGregorianCalendar</tt> objects
	 * 
	 * @return date cache
	 */
	public synchronized DateCache getDateCache() {
		if (this.dateCache == null) {
			this.dateCache = new DateCache();
		}
		return this.dateCache;
	}
	
	public synchronized SourceCache getSourceCache() {
		if (this.sourceCache == null) {
			this.sourceCache = new SourceCache();
		}
		return this.sourceCache;
	}
	
	public synchronized AttributeCache getAttributeCache() {
		if (this.attributeCache == null) {
			this.attributeCache = new AttributeCache();
		}
		return this.attributeCache;
	}

	
}
