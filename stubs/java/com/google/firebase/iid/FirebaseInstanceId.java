/* Stand-in for Firebase Instance ID (not available here): the push token is a random install id kept in
 * the app's shared preferences, so it stays the same across starts. deleteInstanceId drops it, makes a
 * new one and hands it to the app's messaging service (the service answering
 * com.google.firebase.MESSAGING_EVENT) as onNewToken, as Firebase does after a token change. */
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_ID = "install_id";

    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /**
     * Firebase takes the application from its own start-up provider; here it is the process's
     * current application.
     */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new FirebaseInstanceId(app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application to keep the instance id in", e);
            }
        }
        return instance;
    }

    /**
     * The task here is complete at once and never fails, with no network call, whereas the real
     * one completes after registration. Listeners still run on a later turn of the main thread.
     */
    public Task<InstanceIdResult> getInstanceId() {
        final String token = readOrCreateId();
        InstanceIdResult result = new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        };
        return Tasks.forResult(result);
    }

    /**
     * This stub runs on any thread and never throws IOException, whereas the real deleteInstanceId
     * blocks on the network and is not meant for the main thread.
     */
    public void deleteInstanceId() throws IOException {
        prefs().edit().remove(KEY_ID).commit();
        String token = readOrCreateId();
        Intent query = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(query, 0)) {
            context.startService(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                    .setClassName(info.serviceInfo.packageName, info.serviceInfo.name)
                    .putExtra("token", token));
        }
    }

    private synchronized String readOrCreateId() {
        String id = prefs().getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
