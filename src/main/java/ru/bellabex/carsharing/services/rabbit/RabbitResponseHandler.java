/*
 * Turns raw server replies into model updates and an in-app broadcast. processInBackground hands a
 * reply to handleResponse, which builds a "method_key" type from the reply's route and treats the
 * reply as successful unless status is false. On success it refills the matching shared repository
 * or singleton from the route value; on failure it reads the error code and handles a few known
 * codes. Handled replies end in RabbitReceiver.sendResponse with the type, success flag, error
 * code and an intent holding any extra data. Text that is not JSON returns before that.
 */
package ru.bellabex.carsharing.services.rabbit;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.bellabex.carsharing.model.VehicleParser;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.model.BankCard;
import ru.bellabex.carsharing.model.CardRepository;
import ru.bellabex.carsharing.model.DeviceLinkRepository;
import ru.bellabex.carsharing.model.FaqCatalog;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.RentBill;
import ru.bellabex.carsharing.model.Tariff;
import ru.bellabex.carsharing.model.TariffRegistry;
import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.ZoneRegistry;
import ru.bellabex.carsharing.model.PaymentAuth;
import ru.bellabex.carsharing.model.fine.Fine;
import ru.bellabex.carsharing.model.fine.FineRepository;
import ru.bellabex.carsharing.model.rent.AppState;
import ru.bellabex.carsharing.helpers.UserAccountHelper;
import ru.bellabex.carsharing.helpers.RegistrationHelper;
import ru.bellabex.carsharing.helpers.Logger;
import ru.bellabex.carsharing.helpers.NetworkUtils;

public class RabbitResponseHandler {

    //Parse incoming data in background
    static void processInBackground(final Context context, final String response) {
        // Each response gets its own thread, so responses may be handled and broadcast out of
        // arrival order. handleResponse runs one response at a time, since it clears and refills
        // the shared model lists.
        new Thread(new Runnable(){
            @Override
            public void run() {
                handleResponse(context, response);
            }
        }).start();
    }

    //Incoming message handling
    private static synchronized void handleResponse(Context context, String response) {
        boolean state;
        JSONObject json = null;
        JSONObject body = null;
        // Type starts empty, so unparseable text is logged as "_res".
        String type = "";

        try {
            json = new JSONObject(response);
            body = json.getJSONObject("response").getJSONObject("route");
            // Route method "rent" and key "list" give the type "rent_list", the same method_key
            // form RabbitRequest builds.
            type = body.getString("method") + "_" + body.getString("key");
            // A missing or null status counts as success. Only a false status, or any parse
            // failure above, marks the reply as failed.
            state = json.isNull("status") || json.getBoolean("status");
        } catch (JSONException e) {
            e.printStackTrace();
            state = false;
        }

        // Lock replies carry the lock password and card replies the payment authentication data,
        // so for those only the type is logged.
        if (type.startsWith("lock_") || type.startsWith("card_")) {
            Logger.logError(type + "_res");
        } else {
            Logger.logError(type + "_res: " + response);
        }
        Intent intent = new Intent();
        int errorCode = 0;

        if (state) {
            // The JSON kind of the route value depends on the type, and each case casts it to the
            // object or array that reply carries.
            Object value = body.opt("value");
            switch (type) {
                case "user_login":
                    JSONObject loginData = (JSONObject) value;
                    if (loginData.optBoolean("closeApp"))
                        UserAccountHelper.logout(context);
                    break;
                case "dp_statistics":
                    // This reply carries its figures under data, not value; the credit number goes
                    // to the rent price in cents.
                    Rent.getInstance().setPriceCents(body.optJSONObject("data").optInt("credit"));
                    break;
                case "card_confirmation":
                case "card_add":
                    JSONObject object = (JSONObject) value;
                    // Card replies nest a second value object. The card id is read from
                    // value.value.cardId and handed to listeners as the "data" extra.
                    intent.putExtra("data", object.optJSONObject("value").optString("cardId"));
                    break;
                case "device_connection":
                    RabbitService.markSubscribed();
                    break;
                case "device_link":
                    // The link map is cleared first. Entries whose url array is empty are skipped,
                    // and only the first url's path is stored under each title.
                    DeviceLinkRepository.getInstance().documentUrls.clear();
                    JSONArray linksArray = (JSONArray) value;
                    for (int i = 0; i < linksArray.length(); i++) {
                        if (linksArray.optJSONObject(i).optJSONArray("url").length() == 0) continue;
                        DeviceLinkRepository.getInstance().documentUrls.put(
                                linksArray.optJSONObject(i).optString("title"),
                                linksArray.optJSONObject(i).optJSONArray("url").optJSONObject(0).optString("path")
                        );
                    }
                    break;
                case "device_faq":
                    // The list is emptied before the type check, so a value that is not a JSON
                    // object leaves the FAQ empty.
                    FaqCatalog.getInstance().items.clear();
                    if (value instanceof JSONObject) {
                        FaqCatalog.getInstance().items = FaqCatalog.parseItems(NetworkUtils.extractJsonObjects((JSONObject) value));
                    }
                    break;
                case "device_question":
                    JSONObject questionData = (JSONObject) value;
                    FaqCatalog.getInstance().answer = questionData.optString("answer");
                    break;
                case "user_confirmation":
                    UserAccountHelper.addAccount(context, (JSONObject) value);
                    // falls through to the user state handling
                case "user_state":
                    // Shared by both user replies: the account data and registration steps are
                    // refreshed. The card list is then rebuilt from the card array and stays empty
                    // when that array is absent.
                    JSONObject stateData = (JSONObject) value;
                    UserAccountHelper.updateAccount(context, stateData);

                    RegistrationHelper.loadSteps(stateData.optJSONObject("state"), context);
                    CardRepository.getInstance().cards.clear();
                    JSONArray cards = stateData.optJSONArray("card");
                    if (cards != null) {
                        for (int i = 0; i < cards.length(); i++) {
                            CardRepository.getInstance().cards.add(BankCard.fromJson(cards.optJSONObject(i)));
                        }
                    }
                    break;
                case "user_edit":
                    JSONObject userData = (JSONObject) value;
                    UserAccountHelper.updateAccount(context, userData);
                    break;
                case "car_list":
                    JSONArray carsArray = ((JSONObject) value).optJSONArray("cars");
                    // Cars with an empty rate array are skipped. The rest are collected first, so
                    // updateVehicles gets the whole new list in one call.
                    ArrayList<Car> carArrayTemp = new ArrayList<>();
                    for (int i = 0; i < carsArray.length(); i++) {
                        JSONObject item = carsArray.optJSONObject(i);
                        if (item.optJSONArray("rate").length() == 0)
                            continue;
                        carArrayTemp.add(VehicleParser.parse(item));
                    }
                    VehicleRegistry.getInstance().updateVehicles(context, carArrayTemp);
                    break;
                case "car_information":
                    // The vehicle list is replaced by this single car, which also becomes the
                    // rent's car. Its address is loaded before either store receives it.
                    VehicleRegistry.getInstance().vehicles.clear();
                    JSONObject carObject = ((JSONObject) value).optJSONObject("car");
                    Car car = VehicleParser.parse(carObject);
                    car.loadAddress();
                    Rent.getInstance().setCar(car);
                    VehicleRegistry.getInstance().vehicles.add(car);
                    break;
                case "rent_list":
                case "rent_state":
                    // serverTime reads as 0 when the reply lacks it.
                    Rent.getInstance().update(context, value, json.optLong("serverTime"));
                    break;
                case "rate_list":
                    // Each tariff is built from its JSON together with the reply's serverTime.
                    TariffRegistry.getInstance().tariffs.clear();
                    JSONArray rateArray = (JSONArray) value;
                    for (int i = 0; i < rateArray.length(); i++) {
                        TariffRegistry.getInstance().tariffs.add(
                                new Tariff(rateArray.optJSONObject(i), json.optLong("serverTime"))
                        );
                    }
                    break;
                case "lock_open":
                case "lock_close":
                    JSONObject lockData = ((JSONObject) value).optJSONObject("locks");
                    // Lock fields are not stored in any model; they reach listeners only as intent
                    // extras.
                    intent.putExtra("lock_id", lockData.optString("lockId"));
                    intent.putExtra("lock_mac", lockData.optString("mac"));
                    intent.putExtra("lock_password", lockData.optString("password"));
                    break;
                case "geo_location":
                    // Zones are cleared and re-added from the array, so the registry mirrors the
                    // latest reply.
                    ZoneRegistry.clearAll();
                    JSONArray zonesArray = (JSONArray) value;
                    for (int i = 0; i < zonesArray.length(); i++) {
                        ZoneRegistry.addZone(context, zonesArray.optJSONObject(i));
                    }
                    break;
                case "rent_history":
                    AppState.getInstance().rents.clear();
                    JSONArray rentsArray = (JSONArray) value;
                    for (int i = 0; i < rentsArray.length(); i++) {
                        // Rents with a null finishedAt are skipped, so only finished rents are
                        // listed. These entries use the rent model class, not the Rent singleton
                        // used above.
                        if (rentsArray.optJSONObject(i).isNull("finishedAt")) continue;
                        AppState.getInstance().rents.add(ru.bellabex.carsharing.model.rent.Rent.fromJson(rentsArray.optJSONObject(i)));
                    }
                    // Sorting by creation time ascending and then reversing puts the newest first.
                    // Created at 100, 300, 200 sorts to 100, 200, 300 and reverses to 300, 200,
                    // 100.
                    Collections.sort(AppState.getInstance().rents, new Comparator() {
                        @Override
                        public int compare(Object first, Object second) {
                            Long firstTime = ((ru.bellabex.carsharing.model.rent.Rent)first).getCreatedAt().getTime();
                            Long secondTime = ((ru.bellabex.carsharing.model.rent.Rent)second).getCreatedAt().getTime();
                            return firstTime.compareTo(secondTime);
                        }
                    });
                    Collections.reverse(AppState.getInstance().rents);
                    break;
                case "fine_list":
                    FineRepository.getInstance().fines.clear();
                    JSONArray fineArray = (JSONArray) value;
                    for (int i = 0; i < fineArray.length(); i++) {
                        FineRepository.getInstance().fines.add(Fine.fromJson(fineArray.optJSONObject(i)));
                    }
                    // Fines are ordered the same way, keyed on fine date, newest first.
                    Collections.sort(FineRepository.getInstance().fines, new Comparator() {
                        @Override
                        public int compare(Object first, Object second) {
                            Long firstTime = ((Fine)first).getFineDate().getTime();
                            Long secondTime = ((Fine)second).getFineDate().getTime();
                            return firstTime.compareTo(secondTime);
                        }
                    });
                    Collections.reverse(FineRepository.getInstance().fines);
                    break;
                case "dp_full_statistics":
                    RentBill.getInstance().update(body.optJSONObject("data"));
                    // Bonuses spent on the rent are taken off the stored balance: stored "120"
                    // with "20" spent becomes "100". Both texts go through Integer.parseInt, whose
                    // NumberFormatException is not caught, so non-numeric text ends the thread
                    // before the broadcast.
                    int bonusesToRemove = Integer.parseInt(RentBill.getInstance().getBonusesSpentText());
                    UserAccountHelper.setUserData(context, "bonuses", String.valueOf(Integer.parseInt(UserAccountHelper.getUserData(context, "bonuses")) - bonusesToRemove));
                    break;
                case "car_data":
                    LatLng loc = new LatLng(
                            body.optJSONObject("data").optJSONObject("gps").optDouble("latitude"),
                            body.optJSONObject("data").optJSONObject("gps").optDouble("longitude")
                    );
                    // Fuel and location are set only when a rent car exists. The four mileage
                    // figures are stored on the rent either way, and missing numbers read as 0.
                    Car rentCar = Rent.getInstance().getCar();
                    if (rentCar != null) {
                        rentCar.setFuelTankAndLocation(body.optJSONObject("data").optString("fuel"), loc);
                    }
                    Rent.getInstance().setMileageKm(body.optJSONObject("data").optInt("mileageInKm"));
                    Rent.getInstance().setOverdraftMileageKm(body.optJSONObject("data").optInt("mileageOverdraftInKm"));
                    Rent.getInstance().setMileageMeters(body.optJSONObject("data").optInt("mileageInM"));
                    Rent.getInstance().setOverdraftMileageMeters(body.optJSONObject("data").optInt("mileageOverdraftInM"));
                    break;
            }
        } else {
            // json is null only when the text was not JSON; such a reply returns here with no
            // broadcast.
            if (json == null) return;
            // The code comes from error.code and is also passed to listeners.
            errorCode = json.optJSONObject("error").optInt("code");

            switch (type) {
                case "card_add":
                    // On card_add, code 4999 carries card authentication data. AcsUrl,
                    // TransactionId and PaReq are stored in PaymentAuth, and listeners still
                    // receive the failure.
                    if (errorCode == 4999) {
                        JSONObject data = json.optJSONObject("error").optJSONObject("message").optJSONObject("data");
                        PaymentAuth.setAuthData(data.optString("AcsUrl"), data.optString("TransactionId"),
                                data.optString("PaReq"));
                    }
                    break;
                case "rent_history":
                    if (errorCode == 502) {
                        // Code 502 empties the stored rent history.
                        AppState.getInstance().rents.clear();
                    }
                    break;
                case "rent_error":
                    if (errorCode == 13) {
                        // Code 13 removes the rent's current car from the vehicle list.
                        VehicleRegistry.getInstance().vehicles.remove(Rent.getInstance().getCar());
                    }
                    break;
                case "car_list":
                    if (errorCode == 200 || errorCode == 203) {
                        // Codes 200 and 203 pass an empty list to updateVehicles, the same call a
                        // successful car_list uses.
                        VehicleRegistry.getInstance().updateVehicles(context, new ArrayList<Car>());
                    }
                    break;
            }
        }
        // The broadcast comes after the model updates, so listeners that read the singletons see
        // this reply's data.
        RabbitReceiver.sendResponse(context, type, state, errorCode, intent);
    }

}
