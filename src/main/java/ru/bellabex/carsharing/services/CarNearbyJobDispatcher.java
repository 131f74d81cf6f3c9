/*
 * Runs a recurring background job that starts the Rabbit service if it is not yet subscribed.
 * After the device connects, the job asks for the fine list and then stops the service. While
 * alive, the job listens for Rabbit responses. device_connection triggers a location lookup and
 * then a fine_list request. The fine_list response stops the service and schedules the job again.
 * Listener registration is paired between onCreate and onDestroy.
 */
package ru.bellabex.carsharing.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import android.support.v4.app.ActivityCompat;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Trigger;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.services.rabbit.RabbitService;

public class CarNearbyJobDispatcher extends JobService implements RabbitReceiver.ResponseListener {

    /**
     * Tag used both to schedule and to cancel the job, so the two must match.
     */
    private static String jobTag = "CAR_NEARBY_SERVICE";

    /**
     * Per service instance. Once fine_list arrives, onStopJob asks the dispatcher to retry.
     */
    private boolean fineListReceived = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be undone in onDestroy. Otherwise the Rabbit client would keep calling a destroyed
        // service.
        App.getInstance().getRabbit().addListener(this);
    }

    public static void scheduleJob(Context context) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));

        // mustSchedule throws if the dispatcher cannot accept the job. Because replaceCurrent is
        // false, scheduling again under the same tag does not replace a pending job, which is why
        // reschedule cancels first.
        dispatcher.mustSchedule(dispatcher.newJobBuilder()
                .setService(CarNearbyJobDispatcher.class)
                .setTag(jobTag)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(60, 60))
                .setLifetime(2)
                .setReplaceCurrent(false)
                .setConstraints(new int []{ 2 })
                .build());
    }

    public static void cancelJob(Context context) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        dispatcher.cancel(jobTag);
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        // When the service is already subscribed, no new connection is made; the job is only
        // cancelled and scheduled again.
        if (!RabbitService.isSubscribed()) {
            RabbitService.startInForeground(this);
        } else {
            reschedule();
        }

        // Returning true tells the dispatcher that work continues asynchronously, through the
        // Rabbit responses handled in onResponse.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return fineListReceived;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getInstance().getRabbit().removeListener(this);
    }

    /**
     * Cancelling first is required, since scheduleJob would otherwise leave the existing job under
     * the same tag in place.
     */
    private void reschedule() {
        cancelJob(this);
        scheduleJob(this);
    }

    @Override
    public void onResponse(String type, boolean completed, int error, Intent intent) {
        switch (type) {
            case "device_connection":
                FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(this);
                // If neither the fine nor the coarse location permission is granted, nothing is
                // sent, and the job waits for other responses.
                if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                        != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
                        != PackageManager.PERMISSION_GRANTED) {
                } else {
                    // The fine_list request is sent only when the last-location lookup succeeds.
                    // The Location value itself is not passed on.
                    locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            RabbitService.sendMessage(CarNearbyJobDispatcher.this, RabbitRequest.fineList());
                        }
                    });
                }
                break;
            case "fine_list":
                // Set before the service stops, so onStopJob returns true from here on.
                fineListReceived = true;
                // Stops the Rabbit service that onStartJob started, then queues the next run.
                RabbitService.stop(this);
                reschedule();
                break;
        }
    }
}
