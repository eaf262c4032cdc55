/*
 * Keeps one SimplifiedGregorianCalendar per millisecond timestamp in a fastutil long-keyed hash
 * map, so equal timestamps share one instance; both methods lock on the cache.
 */
package org.valmerel.api.cache;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Map;

import org.valmerel.util.date.SimplifiedGregorianCalendar;

public class DateCache implements Cache {
	
	private Map<Long, SimplifiedGregorianCalendar> cache = new Long2ObjectOpenHashMap<SimplifiedGregorianCalendar>();

	public synchronized SimplifiedGregorianCalendar getCalendar(long timeInMilli) {
		// Keys are exact milliseconds, so two times one millisecond apart get separate entries and
		// separate calendars.
		if (cache.containsKey(timeInMilli)) {
			return cache.get(timeInMilli);
		} else {
			SimplifiedGregorianCalendar cal = new SimplifiedGregorianCalendar(timeInMilli);
			cache.put(timeInMilli, cal);
			return cal;			
		}
	}
	
	@Override
	public synchronized void clear() {
		cache.clear();
		System.gc();
	}
	
}
