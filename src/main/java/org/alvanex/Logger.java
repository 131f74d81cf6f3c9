package org.alvanex;

/**
 * Adding a method here requires matching overrides in QueueLogger, NopLogger and DelegatingLogger.
 */
public interface Logger {

    public String getName();

    public void info(String p1);

    public void debug(String p1, Object p2);

    public void warn(String p1, Object p2, Object p3);

    public void warn(String p1, Throwable p2);

    public void warn(String p1);

    public boolean isEnabled();

    public void info(String p1, Object p2);

    public void error(String p1, Throwable p2);

    public void warn(String p1, Object p2);
}
