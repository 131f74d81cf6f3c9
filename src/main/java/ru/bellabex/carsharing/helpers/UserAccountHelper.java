/*
 * Keeps the signed-in user's profile in an Android system account whose type is the app's package
 * name and whose name is the phone number. saveUserData copies profile fields from server JSON
 * into the account's user-data strings, and the getters read them back, always from the first
 * account of that type. logout clears the session and saved preferences, removes the account,
 * stops the messaging service and opens ModalActivity.
 */
package ru.bellabex.carsharing.helpers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.services.AuthSession;
import ru.bellabex.carsharing.services.rabbit.RabbitService;

/**
 * Хранит данные пользователя в системном аккаунте
 */

public class UserAccountHelper {
    /**
     * Создает аккаунт пользователя на устройстве
     *
     * @param json - данные аккаунта в json формате
     */
    public static void addAccount(Context context, JSONObject json) {
        String accountType = context.getPackageName();
        // The account name comes from "phone"; a missing phone gives an empty name, which the
        // Account constructor rejects with IllegalArgumentException.
        Account account = new Account(json.optString("phone"), accountType);

        AccountManager accountManager = getAccountManager(context);
        // addAccountExplicitly returns false when the account already exists; that result is
        // ignored, and the data is written to the account anyway.
        accountManager.addAccountExplicitly(account, null, null);
        saveUserData(context, account, json);
    }

    /**
     * Обновляет даннные аккаунта пользователя
     *
     * @param json - json с даннымим для обновления
     */
    public static void updateAccount(Context context, JSONObject json) {
        Account[] accounts = getAccounts(context);
        if (accounts.length > 0) {
            // Only the first account is updated; with no account the update is silently dropped.
            saveUserData(context, accounts[0], json);
        }
    }

    /**
     * Every key is overwritten, and fields missing from the JSON become "", so partial JSON blanks
     * out the other stored fields. The JSON must include a "configuration" object and a "media"
     * array, or this throws NullPointerException.
     */
    private static void saveUserData(Context context, Account account, JSONObject json) {
        AccountManager accountManager = getAccountManager(context);

        accountManager.setUserData(account, "userId", json.optString("userId"));
        accountManager.setUserData(account, "enabled", json.optString("enabled"));
        accountManager.setUserData(account, "userName", json.optString("userName"));
        accountManager.setUserData(account, "firstName", json.optString("firstName"));
        accountManager.setUserData(account, "lastName", json.optString("lastName"));
        accountManager.setUserData(account, "middleName", json.optString("middleName"));

        accountManager.setUserData(account, "dob", json.optString("dob"));
        accountManager.setUserData(account, "age", json.optString("age"));
        accountManager.setUserData(account, "address", json.optString("address"));

        accountManager.setUserData(account, "passportNumber", json.optString("passportNumber"));
        accountManager.setUserData(account, "passportSeries", json.optString("passportSeries"));
        accountManager.setUserData(account, "passportIssuedOrganization", json.optString("passportIssuedOrganization"));
        accountManager.setUserData(account, "passportIssuedDate", json.optString("passportIssuedDate"));

        accountManager.setUserData(account, "drivingLicence", json.optString("drivingLicence"));
        accountManager.setUserData(account, "doeDrivingLicence", json.optString("doeDrivingLicence"));
        accountManager.setUserData(account, "drivingExperience", json.optString("drivingExperience"));

        accountManager.setUserData(account, "secretWord", json.optString("secretWord"));
        accountManager.setUserData(account, "email", json.optString("email"));

        accountManager.setUserData(account, "phone", json.optString("phone"));
        // Bonuses are parsed as an int and divided by 100, so "12345" is stored as "123"; a
        // missing or non-numeric value throws NumberFormatException.
        accountManager.setUserData(account, "bonuses", toBonusPoints(json.optString("bonuses")));
        accountManager.setUserData(account, "insurance", json.optJSONObject("configuration").optString("insurance"));

        accountManager.setUserData(account, "media", json.optJSONArray("media").toString());
        accountManager.setUserData(account, "status", json.optString("status"));
    }

    private static String toBonusPoints(String strBonuses) {
        return String.valueOf(Integer.parseInt(strBonuses) / 100);
    }

    /**
     * Returns a JSON array string of matching mediaId values. Example: media
     * [{"mediaType":1,"mediaId":"a"},{"mediaType":2,"mediaId":"b"}] with type 1 gives ["a"]. With
     * no account the stored value is "", the parse fails and "[]" is returned.
     */
    public static String getMediaIdsByType(Context context, int mediaType) {
        JSONArray mediaIds = new JSONArray();
        try {
            JSONArray mediaJsonArr = new JSONArray(getUserData(context, "media"));
            for (int i = 0; i < mediaJsonArr.length(); i++) {
                JSONObject mediaJsonObj = mediaJsonArr.optJSONObject(i);
                if (mediaJsonObj.optInt("mediaType") == mediaType) {
                    mediaIds.put(mediaJsonObj.optString("mediaId"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mediaIds.toString();
    }

    public static boolean hasAccount(Context context) {
        return getAccounts(context).length != 0;
    }

    public static String getUserData(Context context, String key) {
        String result = "";

        if (hasAccount(context)) {
            result = getAccountManager(context).getUserData(getAccounts(context)[0], key);
            // optString turns a JSON null into the text "null" when saving, so both that text and
            // a missing key are read back as "".
            if (result == null || result.equals("null")) result = "";
        }

        return result;
    }

    public static void setUserData(Context context, String key, String value) {
        // Expects an account to exist; with none, index 0 throws ArrayIndexOutOfBoundsException.
        getAccountManager(context).setUserData(getAccounts(context)[0], key, value);
    }

    public static void logout(Context context) {
        // The session and the login flags are cleared before the account is removed. removeAccount
        // runs asynchronously with no callback, so its completion is not awaited before the
        // activity starts.
        AuthSession.reset();
        PrefsUtils.remove(context, "registration_completed");
        PrefsUtils.remove(context, "logged");

        Account[] accounts = getAccounts(context);
        if (accounts.length > 0)
            getAccountManager(context).removeAccount(accounts[0], null, null);

        RabbitService.stop(context);

        Intent intent = ModalActivity.createIntent(context);
        context.startActivity(intent);
    }


    private static Account[] getAccounts(Context context) {
        // Looks up accounts of the app's own type, which is the same type addAccount uses.
        return getAccountManager(context).getAccountsByType(context.getPackageName());
    }

    private static AccountManager getAccountManager(Context context) {
        return AccountManager.get(context);
    }

    public static String getFullName(Context context) {
        // Missing names become "", so a user with only the first name "Ann" gives "Ann ".
        return String.format("%s %s", getUserData(context, "firstName"),
                getUserData(context, "lastName"));
    }

    /**
     * Order is last name, first name, middle name, each separated by one space.
     */
    public static String getFullNameWithMiddle(Context context) {
        return String.format("%s %s %s", getUserData(context, "lastName"),
                getUserData(context, "firstName"),
                getUserData(context, "middleName"));
    }

    public static String getPassport(Context context) {
        // Series, a space, then number.
        return getUserData(context, "passportSeries") + " " +
                getUserData(context, "passportNumber");
    }

    public static String getStatus(Context context){
        return getUserData(context, "status");
    }
}
