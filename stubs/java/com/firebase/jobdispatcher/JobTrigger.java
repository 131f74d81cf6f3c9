/* Stand-in for Firebase JobDispatcher's JobTrigger (not available here): only the execution window
 * trigger, in seconds from scheduling. */
package com.firebase.jobdispatcher;

public class JobTrigger {

    public static final class ExecutionWindowTrigger extends JobTrigger {
        private final int windowStart;

        ExecutionWindowTrigger(int windowStart, int windowEnd) {
            // The window end is dropped, whereas the library keeps it and offers getWindowEnd.
            this.windowStart = windowStart;
        }

        public int getWindowStart() {
            return windowStart;
        }
    }
}
