/*
 * Plugs the app into Android's AccountManager. Of the overridden operations, only adding an
 * account does anything: it hands back an intent for ModalActivity, which the system then
 * launches. Every other operation returns null. AuthenticatorService builds this object and
 * exposes it through its binder.
 */
package ru.bellabex.carsharing.services;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.bellabex.carsharing.activities.ModalActivity;

public class AccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Context used to build the ModalActivity intent in addAccount.
     */
    private final Context context;

    /**
     * Package-private, so it is built from within this package, as AuthenticatorService does.
     */
    AccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        // The result carries KEY_INTENT rather than an account, so AccountManager starts this
        // activity to let the user finish adding the account. The response, requiredFeatures and
        // options are ignored.
        final Intent intent = ModalActivity.createIntent(context);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        return null;
    }
}
