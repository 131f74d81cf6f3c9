/* Stand-in for Firebase JobDispatcher's JobService (not available here): a started service; each start
 * with action ACTION_EXECUTE runs onStartJob for the job named by the "tag" extra. Cancelling the tag
 * while the job runs calls onStopJob and stops the service, as the real dispatcher does. */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class JobService extends Service {

    public static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";

    private static final Map<String, JobService> running = new HashMap<>();
    private JobParameters current;

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_EXECUTE.equals(intent.getAction())) {
            final String tag = intent.getStringExtra("tag");
            current = new JobParameters() {
                @Override
                public String getTag() {
                    return tag;
                }
            };
            running.put(tag, this);
            // The result of onStartJob is ignored, whereas in the library true keeps the job
            // running until jobFinished is called.
            onStartJob(current);
        }
        return START_NOT_STICKY;
    }

    static void stopJob(String tag) {
        JobService service = running.remove(tag);
        if (service != null) {
            service.onStopJob(service.current);
            service.stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        running.values().remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
