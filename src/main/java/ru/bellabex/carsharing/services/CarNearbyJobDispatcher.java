package ru.bellabex.carsharing.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import com.firebase.jobdispatcher.e;
import com.firebase.jobdispatcher.g;
import com.firebase.jobdispatcher.r;
import com.firebase.jobdispatcher.s;
import com.firebase.jobdispatcher.y;
import com.google.android.gms.location.f;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.services.rabbit.RabbitService;

/**
 * Job that listens for broker responses while alive and asks for the fine list once a device
 * connection is reported.
 */
public class CarNearbyJobDispatcher extends s implements RabbitReceiver.ResponseListener {

    /**
     * cancelJob finds the job that scheduleJob created only through this tag.
     */
    private static String jobTag = "CAR_NEARBY_SERVICE";

    private boolean fineListReceived = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with removeListener in onDestroy. Without that pairing, responses would keep
        // reaching a destroyed instance.
        App.getInstance().getRabbit().addListener(this);
    }

    public static void scheduleJob(Context context) {
        e dispatcher = new e(new g(context));

        dispatcher.b(dispatcher.a()
                .a(CarNearbyJobDispatcher.class)
                .a(jobTag)
                .b(true)
                .a(y.a(60, 60))
                .a(2)
                .a(false)
                .a(new int []{ 2 })
                .j());
    }

    public static void cancelJob(Context context) {
        e dispatcher = new e(new g(context));
        dispatcher.a(jobTag);
    }

    @Override
    public boolean a(r job) {
        // Starts the broker service only when it is not yet subscribed. Otherwise the job is just
        // rescheduled. Returns true either way.
        if (!RabbitService.isSubscribed()) {
            RabbitService.startForeground2(this);
        } else {
            reschedule();
        }

        return true;
    }

    @Override
    public boolean b(r job) {
        // True only after a "fine_list" response has arrived on this instance.
        return fineListReceived;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getInstance().getRabbit().removeListener(this);
    }

    /**
     * Cancelling before scheduling under the same tag keeps at most one such job scheduled.
     */
    private void reschedule() {
        cancelJob(this);
        scheduleJob(this);
    }

    @Override
    public void onResponse(String type, boolean completed, int error, Intent intent) {
        // Response types other than these two are ignored.
        switch (type) {
            case "device_connection":
                com.google.android.gms.location.b locationClient = f.b(this);
                // Sends only when at least one of the two location checks returns
                // PERMISSION_GRANTED. Otherwise this response is dropped.
                if (android.support.v4.app.a.b(this, "android.permission.ACCESS_FINE_LOCATION")
                        != PackageManager.PERMISSION_GRANTED
                        && android.support.v4.app.a.b(this, "android.permission.ACCESS_COARSE_LOCATION")
                        != PackageManager.PERMISSION_GRANTED) {
                } else {
                    locationClient.f().a(new com.google.android.gms.e.e<Location>() {
                        @Override
                        public void a(Location location) {
                            RabbitService.sendMessage(CarNearbyJobDispatcher.this, RabbitRequest.fineList());
                        }
                    });
                }
                break;
            case "fine_list":
                // Set before the service stops, so b(r) returns true from here on.
                fineListReceived = true;
                RabbitService.stop(CarNearbyJobDispatcher.this);
                reschedule();
                break;
        }
    }
}
