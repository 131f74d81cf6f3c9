/*
 * Read-only view of a queued log call. LogEvent implements it, so a delegate receives the values
 * without access to the setters.
 */
package org.alvanex.queue;

import org.alvanex.Marker;
import org.alvanex.delegate.DelegatingLogger;

/**
 * One recorded log call, as handed to a delegate's public log(LogRecord) method.
 */
public interface LogRecord {
    long getTimestamp();

    Level getLevel();

    DelegatingLogger getLogger();

    String getName();

    Marker getMarker();

    String getMessage();

    Object[] getArgumentArray();

    Throwable getThrowable();

    String getThreadName();
}
