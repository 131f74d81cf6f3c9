package ru.bellabex.carsharing.services;

import android.content.Intent;

import com.google.android.gms.e.c;
import com.google.android.gms.e.g;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.d;

import java.io.IOException;

import ru.bellabex.carsharing.helpers.Logger;
import ru.bellabex.carsharing.receivers.NotifyReceiver;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.services.rabbit.RabbitService;

/**
 * Receives push messages and token updates and passes them on to the broker layer.
 */
public class PushService extends FirebaseMessagingService {

    public static void requestToken(final TokenListener listener) {
        FirebaseInstanceId.a().d().a(new c<com.google.firebase.iid.a_2>() {
            @Override
            public void a(g<com.google.firebase.iid.a_2> task) {
                // On failure the listener gets null, so every TokenListener must accept a null
                // token.
                if (task.b()) {
                    listener.onToken(task.d().a());
                } else {
                    listener.onToken(null);
                }
            }
        });
    }

    public static void deleteToken() {
        // Runs on its own thread. An IOException is only printed, so callers never learn of a
        // failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseInstanceId.a().e();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void a(d remoteMessage) {

        super.a(remoteMessage);

        // Messages without this part skip the forwarding below, but their data is still logged.
        if (remoteMessage.b() != null) {
            // This exact title triggers a fresh user state request before the body is forwarded.
            if (remoteMessage.b().a().equals("Account status")) {
                RabbitService.sendMessage(this, RabbitRequest.userState());
            }

            Logger.logDebug( "title: " + remoteMessage.b().a());
            Logger.logDebug( "body: " + remoteMessage.b().b());
            // The body goes out as a completed "push_notification" response with error 0.
            RabbitReceiver.sendResponse(this, "push_notification", true, 0,
                    new Intent()
                            .putExtra("push_notification"
                                    , remoteMessage.b().b()));
        }

        Logger.logDebug("data: " + remoteMessage.a());
    }

    @Override
    public void b(String s) {
        super.b(s);
        Logger.logDebug( "onNewToken: " + s);
        NotifyReceiver.sendNotify(this);
    }

    public interface TokenListener {
        /**
         * token is null when the token request failed.
         */
        void onToken(String token);
    }
}
