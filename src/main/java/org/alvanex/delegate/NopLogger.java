/*
 * A logger that discards every call and reports itself disabled, so callers that check isEnabled
 * skip building messages. One shared instance serves all users, and the final methods keep
 * subclasses from turning output back on.
 */
package org.alvanex.delegate;

public class NopLogger extends BaseLogger {

    /**
     * The shared instance that DelegatingLogger returns when no delegate is set and nopWhenUnset
     * is true.
     */
    public static final NopLogger instance = new NopLogger();

    protected NopLogger() {
    }

    @Override
    public String getName() {
        return "NOP";
    }

    @Override
    public final void info(String format) {
    }

    @Override
    public final void debug(String format, Object argument) {
    }

    @Override
    public final void warn(String format, Object arg1, Object arg2) {
    }

    @Override
    public final void warn(String format, Throwable throwable) {
    }

    @Override
    public final void warn(String format) {
    }

    @Override
    public final void info(String format, Object argument) {
    }

    @Override
    public final void error(String format, Throwable throwable) {
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final void warn(String format, Object argument) {
    }
}
