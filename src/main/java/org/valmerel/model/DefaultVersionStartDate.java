package org.valmerel.model;

import java.util.Calendar;

import org.valmerel.util.date.SimplifiedGregorianCalendar;

/**
 * Implements an object that provides a static instance for the default
 * earliest date that is used to match data sources that offer only a single
 * data version.
 * 
 * This type implements the singleton pattern.
 */
public class DefaultVersionStartDate {
    
    /**
     * Created eagerly when the class loads, so getInstance always returns this one instance
     * without any locking.
     */
    private volatile static DefaultVersionStartDate singleton = new DefaultVersionStartDate();
        
    // date
    private final SimplifiedGregorianCalendar date;

    
    /**
     * Constructor - initialize the default version date
     */
    private DefaultVersionStartDate() {
        // 1 January 1900 is the earliest default date. The month is given as a zero-based Calendar
        // constant.
        this.date = new SimplifiedGregorianCalendar(1900, Calendar.JANUARY, 1);
    }

    
    /**
     * Return the singleton instance of the attribute for the default version start date
     * @return the default start date
     */
    public static DefaultVersionStartDate getInstance() {
        return singleton;
    }

    
    /**
     * Return the date instance.
     * @return the date instance
     */
    public SimplifiedGregorianCalendar getDate() {
        // The same date instance is shared by all callers and must not be changed through this
        // reference.
        return this.date;
    }

}
