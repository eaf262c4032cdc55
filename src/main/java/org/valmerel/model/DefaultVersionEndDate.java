package org.valmerel.model;

import java.util.Calendar;

import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Implements an object that provides a static instance of the default
 * version end date <code>31.12.2099</code>.
 * 
 * This type implements the singleton pattern.
 */
public class DefaultVersionEndDate {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private volatile static DefaultVersionEndDate singleton = new DefaultVersionEndDate();

    // date
    private final SimplifiedGregorianCalendar date;

    /**
     * Constructor - initialize the static default version date
     */
    private DefaultVersionEndDate() {
        // The month is given as a Calendar constant, and those constants are zero-based.
        this.date = new SimplifiedGregorianCalendar(2099, Calendar.DECEMBER, 31);
    }

    
    /**
     * Return the singleton instance of the default version end date
     * @return the default end date
     */
    public static DefaultVersionEndDate getInstance() {
        return singleton;
    }

    
    /**
     * Return the date instance.
     * @return the date instance
     */
    public SimplifiedGregorianCalendar getDate() {
        // Every caller receives the same date instance, so callers must not modify it.
        return this.date;
    }
    
}
