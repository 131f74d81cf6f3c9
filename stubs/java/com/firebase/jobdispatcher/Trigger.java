/* Stand-in for Firebase JobDispatcher's Trigger factory (not available here). */
package com.firebase.jobdispatcher;

public final class Trigger {

    public static JobTrigger.ExecutionWindowTrigger executionWindow(int windowStart, int windowEnd) {
        // There are no range checks, whereas the library throws IllegalArgumentException for a
        // negative start or an end before the start.
        return new JobTrigger.ExecutionWindowTrigger(windowStart, windowEnd);
    }
}
