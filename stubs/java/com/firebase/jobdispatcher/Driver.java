/* Stand-in for Firebase JobDispatcher's Driver (not available here): the part that really runs jobs. */
package com.firebase.jobdispatcher;

public interface Driver {
    int schedule(Job job);

    int cancel(String tag);
}
