/*
 * Mutable carrier for one queued log call: the code that records a call fills it through the
 * setters, and readers get it back through the LogRecord getters.
 */
package org.alvanex.queue;

import org.alvanex.Marker;
import org.alvanex.delegate.DelegatingLogger;

/**
 * A log call kept in the queue until a delegate is set.
 */
public class LogEvent implements LogRecord {
    /**
     * Nothing is validated or defaulted here: each field stays 0 or null until its setter runs.
     */
    private long timestamp;
    private Level level;
    /**
     * logger and name are separate fields, and nothing here keeps them consistent.
     */
    private DelegatingLogger logger;
    private String name;
    private Marker marker;
    private String message;
    /**
     * Stored and returned by reference, so later changes to the caller's array show up in the
     * event.
     */
    private Object[] argumentArray;
    private Throwable throwable;
    /**
     * threadName is a plain string, so the event keeps no reference to the thread itself.
     */
    private String threadName;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public DelegatingLogger getLogger() {
        return logger;
    }

    public void setLogger(DelegatingLogger logger) {
        this.logger = logger;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object[] getArgumentArray() {
        return argumentArray;
    }

    public void setArgumentArray(Object[] argumentArray) {
        this.argumentArray = argumentArray;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }
}
