/*
 * Plain result of a charge call: a success flag and a failure message, both public and mutable,
 * both printed by toString.
 */
package ru.quasavia.sdk.api.models.response;

/**
 * Outcome of a charge or confirm call; message carries the reason of a failure.
 */
public class ChargeResult {

    public boolean success;
    public String message;

    public ChargeResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ChargeResult{success=" + success + ", message=" + message + "}";
    }
}
