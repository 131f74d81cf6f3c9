/* Stand-in for Firebase JobDispatcher's JobTrigger (not available here): only the execution window
 * trigger, in seconds from scheduling. */
package com.firebase.jobdispatcher;

public class JobTrigger {

    public static final class ExecutionWindowTrigger extends JobTrigger {
        private final int windowStart;
        private final int windowEnd;

        ExecutionWindowTrigger(int windowStart, int windowEnd) {
            this.windowStart = windowStart;
            this.windowEnd = windowEnd;
        }

        public int getWindowStart() {
            return windowStart;
        }

        public int getWindowEnd() {
            return windowEnd;
        }
    }
}
