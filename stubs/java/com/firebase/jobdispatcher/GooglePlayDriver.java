/* Stand-in for Firebase JobDispatcher's GooglePlayDriver (Google Play services are not available here):
 * runs each job itself on the main looper. At the start of the job's execution window it starts the
 * job's JobService (action JobService.ACTION_EXECUTE, extra "tag"); a recurring job runs again after
 * every window until it is cancelled; cancelling also stops the job if it runs. Network constraints are
 * not checked. Jobs are kept per process, so a new driver sees and cancels the jobs an earlier one
 * scheduled. */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class GooglePlayDriver implements Driver {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<String, Runnable> scheduled = new HashMap<>();

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public int schedule(final Job job) {
        synchronized (scheduled) {
            if (scheduled.containsKey(job.getTag())) {
                if (!job.shouldReplaceCurrent()) {
                    return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
                }
                cancel(job.getTag());
            }
            // The job runs only at the window start and the window end is ignored, whereas Play
            // services may run it anywhere inside the window.
            final long delay = windowStartMillis(job);
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    synchronized (scheduled) {
                        if (scheduled.get(job.getTag()) != this) {
                            return;
                        }
                        if (job.isRecurring()) {
                            // A recurring job runs again after its window start, but never sooner
                            // than one second, so a window starting at 0 repeats every second.
                            handler.postDelayed(this, Math.max(delay, 1000L));
                        } else {
                            scheduled.remove(job.getTag());
                        }
                    }
                    context.startService(new Intent(context, job.getService())
                            .setAction(JobService.ACTION_EXECUTE)
                            .putExtra("tag", job.getTag()));
                }
            };
            scheduled.put(job.getTag(), run);
            handler.postDelayed(run, delay);
        }
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    @Override
    public int cancel(String tag) {
        synchronized (scheduled) {
            Runnable run = scheduled.remove(tag);
            if (run != null) {
                handler.removeCallbacks(run);
            }
        }
        JobService.stopJob(tag);
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }

    private static long windowStartMillis(Job job) {
        if (job.getTrigger() instanceof JobTrigger.ExecutionWindowTrigger) {
            return ((JobTrigger.ExecutionWindowTrigger) job.getTrigger()).getWindowStart() * 1000L;
        }
        return 0L;
    }
}
