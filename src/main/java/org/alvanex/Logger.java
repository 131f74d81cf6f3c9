/*
 * Declares the logging contract that the delegating, recording and no-op loggers implement: a
 * name, an enabled check, and debug, info, warn and error overloads.
 */
package org.alvanex;

public interface Logger {

    public String getName();

    public void info(String format);

    public void debug(String format, Object argument);

    public void warn(String format, Object arg1, Object arg2);

    public void warn(String format, Throwable throwable);

    public void warn(String format);

    public boolean isEnabled();

    public void info(String format, Object argument);

    public void error(String format, Throwable throwable);

    public void warn(String format, Object argument);
}
