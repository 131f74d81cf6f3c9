/*
 * Firebase messaging entry point for the app. It supplies the device token that AuthSession sends
 * as devID, deletes that token on request and turns incoming notifications into Rabbit requests
 * and local broadcasts. When a new token is issued, NotifyReceiver is notified.
 */
package ru.bellabex.carsharing.services;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;

import ru.bellabex.carsharing.helpers.Logger;
import ru.bellabex.carsharing.receivers.NotifyReceiver;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.services.rabbit.RabbitService;

public class PushService extends FirebaseMessagingService {

    /**
     * The listener always gets exactly one call, with null when the instance-id task fails. Task
     * listeners added without an executor run on the main thread.
     */
    public static void requestToken(final TokenListener listener) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (task.isSuccessful()) {
                    listener.onToken(task.getResult().getToken());
                } else {
                    listener.onToken(null);
                }
            }
        });
    }

    /**
     * deleteInstanceId blocks on network I/O, so it runs on its own thread rather than the
     * caller's. Failures are only printed.
     */
    public static void deleteToken() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        // Only messages with a notification part are handled. A data-only message is just logged.
        if (remoteMessage.getNotification() != null) {
            // A notification titled exactly "Account status" also triggers a user-state request to
            // the broker, before the body is broadcast.
            if ("Account status".equals(remoteMessage.getNotification().getTitle())) {
                RabbitService.sendMessage(this, RabbitRequest.userState());
            }

            Logger.logDebug( "title: " + remoteMessage.getNotification().getTitle());
            Logger.logDebug( "body: " + remoteMessage.getNotification().getBody());
            // The body is passed to listeners as a successful push_notification response, with
            // error 0 and the body under the same extra key.
            RabbitReceiver.sendResponse(this, "push_notification", true, 0,
                    new Intent()
                            .putExtra("push_notification"
                                    , remoteMessage.getNotification().getBody()));
        }

        Logger.logDebug("data: " + remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.logDebug( "onNewToken: " + token);
        // The new token is not passed along here. NotifyReceiver is only told that something
        // changed.
        NotifyReceiver.sendNotify(this);
    }

    /**
     * Callback for requestToken. The token may be null.
     */
    public interface TokenListener {
        void onToken(String token);
    }
}
