/* Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher (not available here): hands jobs to its
 * driver. */
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {

    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int CANCEL_RESULT_SUCCESS = 0;

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(Job job) {
        if (driver.schedule(job) != SCHEDULE_RESULT_SUCCESS) {
            // The library throws its own ScheduleFailedException when scheduling fails, where this
            // stub throws IllegalStateException.
            throw new IllegalStateException("Job " + job.getTag() + " could not be scheduled");
        }
    }

    public int cancel(String tag) {
        return driver.cancel(tag);
    }
}
