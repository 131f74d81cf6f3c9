/*
 * Checked exception for charge server calls, with an optional cause kept for the stack trace.
 */
package ru.quasavia.sdk.net;

/**
 * A charge server call that failed or could not be made.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
