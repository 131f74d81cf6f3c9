/*
 * Stands in for a named logger before its real target exists. Each logging call goes through
 * resolveLogger. That returns the delegate once setDelegate has stored one, otherwise the shared
 * NopLogger when nopWhenUnset is true, otherwise a QueueLogger that appends the call to the shared
 * event queue. hasLogMethod and invokeLogMethod pass a LogRecord to a public log(LogRecord) method
 * on the delegate, found by reflection, and need the delegate set first.
 */
package org.alvanex.delegate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Queue;

import org.alvanex.Logger;
import org.alvanex.queue.LogEvent;
import org.alvanex.queue.LogRecord;
import org.alvanex.queue.QueueLogger;

/**
 * Forwards every call to the delegate once it is set. Until then calls are
 * recorded in the event queue, or dropped when nopWhenUnset is set.
 */
public class DelegatingLogger implements Logger {
    private volatile Logger delegate;
    /**
     * Null until hasLogMethod first runs. After that it caches whether the delegate's class has
     * log(LogRecord), and the lookup is not repeated, even if setDelegate later swaps the
     * delegate.
     */
    private Boolean logMethodFound;
    private Method logMethod;

    /**
     * Created lazily by createFallback and then reused, so every call made before a delegate is
     * set lands in one recorder tied to this logger.
     */
    private QueueLogger fallback;

    private final String name;
    private Queue<LogEvent> events;
    private final boolean nopWhenUnset;


    // 构造器

    public DelegatingLogger(String name, Queue<LogEvent> events, boolean nopWhenUnset) {
        this.name = name;
        this.events = events;
        this.nopWhenUnset = nopWhenUnset;
    }


    // 方法

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return resolveLogger().isEnabled();
    }

    @Override
    public void debug(String format, Object argument) {
        resolveLogger().debug(format, argument);
    }

    @Override
    public void info(String format) {
        resolveLogger().info(format);
    }

    @Override
    public void info(String format, Object argument) {
        resolveLogger().info(format, argument);
    }

    @Override
    public void warn(String format) {
        resolveLogger().warn(format);
    }

    @Override
    public void warn(String format, Object argument) {
        resolveLogger().warn(format, argument);
    }

    @Override
    public void warn(String format, Object arg1, Object arg2) {
        resolveLogger().warn(format, arg1, arg2);
    }

    @Override
    public void warn(String format, Throwable throwable) {
        resolveLogger().warn(format, throwable);
    }

    @Override
    public void error(String format, Throwable throwable) {
        resolveLogger().error(format, throwable);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DelegatingLogger that = (DelegatingLogger) o;

        if (!name.equals(that.name)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    Logger resolveLogger() {
        // The delegate is checked first, so once one is set it wins even when nopWhenUnset is
        // true.
        if (delegate != null) return delegate;
        if (nopWhenUnset) return NopLogger.instance;
        return createFallback();
    }

    private Logger createFallback() {
        if (fallback == null) {
            fallback = new QueueLogger(this, events);
        }
        return fallback;
    }

    public void setDelegate(Logger delegate) {
        this.delegate = delegate;
    }

    public boolean hasLogMethod() {
        if (logMethodFound != null) {
            return logMethodFound;
        } else {
            // Throws NullPointerException if called before setDelegate, since the class is read
            // from the delegate.
            Class<? extends Logger> type = delegate.getClass();
            try {
                logMethod = type.getMethod("log", LogRecord.class);
                logMethodFound = Boolean.TRUE;
            } catch (NoSuchMethodException e) {
                logMethodFound = Boolean.FALSE;
            }

            return logMethodFound;
        }
    }

    public void invokeLogMethod(LogRecord logRecord) {
        if (this.hasLogMethod()) {
            try {
                // Any exception from the reflective call, including one thrown inside the
                // delegate's log method, is caught and discarded.
                logMethod.invoke(delegate, logRecord);
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    public boolean isDelegateNull() {
        return delegate == null;
    }

    public boolean isNop() {
        // True only when the stored delegate is itself a NopLogger. The NopLogger.instance
        // returned for nopWhenUnset doesn't count, because it is never stored.
        return delegate instanceof NopLogger;
    }
}
