/* Stand-in for Firebase JobDispatcher's JobParameters (not available here): names the job being run. */
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();
}
