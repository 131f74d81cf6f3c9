/*
 * Bound service through which the system reaches the account authenticator. It creates one
 * AccountAuthenticator per service instance and returns that authenticator's binder to every
 * client.
 */
package ru.bellabex.carsharing.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {

    private AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, which runs before onBind, so onBind always has an authenticator to
        // return.
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
