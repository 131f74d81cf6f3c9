package org.alvanex.delegate;

import org.alvanex.Logger;

/**
 * Base of the library's own loggers.
 */
public abstract class BaseLogger implements Logger {
}
