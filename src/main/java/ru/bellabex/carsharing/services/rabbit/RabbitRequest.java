/*
 * Builds the JSON text of each request the app sends over the mobile route. Every public factory
 * names a "method_key" type and passes its arguments as strings to buildRequest. buildRequest
 * splits the type into method and key, adds the fields all requests share, then switches on the
 * type to copy positional parameters into named fields. Types with no case in that switch, such as
 * car_blink or rent_list, send only the shared fields. The factories keep no state, so they can be
 * called in any order.
 */
package ru.bellabex.carsharing.services.rabbit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.bellabex.carsharing.model.IpAddressFetcher;
import ru.bellabex.carsharing.helpers.Logger;

public class RabbitRequest {

    public static String authData() {
        return buildRequest("auth_data");
    }

    public static String deviceConnection() {
        return buildRequest("device_connection");
    }

    public static String deviceLink() {
        return buildRequest("device_link");
    }

    public static String deviceFaq() {
        return buildRequest("device_faq");
    }

    public static String deviceQuestion(String questionId) {
        return buildRequest("device_question", questionId);
    }

    public static String userAuthorization(String phone) {
        return buildRequest("user_authorization", phone);
    }

    public static String userConfirmation(String code) {
        return buildRequest("user_confirmation", code);
    }

    public static String userState() {
        return buildRequest("user_state");
    }

    /**
     * The first argument picks the form: "user_edit_profile" (first, last and middle name, email,
     * secret word, birth date as decimal long text), "user_edit_passport" (series, number, issuing
     * organization, issue date), "user_edit_driver_licence" (licence, its date, experience) or
     * "user_edit_insurance" (one boolean). Any other selector sends only the shared fields.
     */
    public static String userEdit(String... data) {
        return buildRequest("user_edit", data);
    }

    public static String imageRemove(String media) {
        return buildRequest("image_remove", media);
    }

    /**
     * Source and type become decimal strings so that all values fit the String parameters.
     * buildRequest sends orderId as rentId only when source is above 1, and sends type only
     * otherwise.
     */
    public static String imageUpload(int source, int type, String image, String orderId) {
        return buildRequest("image_upload", source + "", type + "", image, orderId);
    }

    /* Car */
    public static String carList(String region) {
        return buildRequest("car_list", region);
    }

    public static String carBlink() {
        return buildRequest("car_blink");
    }

    public static String carFind() {
        return buildRequest("car_find");
    }

    /* Rent */
    public static String rateList() {
        return buildRequest("rate_list");
    }

    public static String rentList() {
        return buildRequest("rent_list");
    }

    public static String rentHistory() {
        return buildRequest("rent_history");
    }

    public static String fineList() {
        return buildRequest("fine_list");
    }

    public static String rentInspection() {
        return buildRequest("rent_inspection");
    }

    public static String rentParking() {
        return buildRequest("rent_parking");
    }

    public static String rentDriving() {
        return buildRequest("rent_driving");
    }

    public static String rentFinish() {
        return buildRequest("rent_finish");
    }

    public static String rentBooking(String imei, String rateId) {
        return buildRequest("rent_booking", imei, rateId);
    }

    /**
     * The liter value goes out under the name "amount".
     */
    public static String rentRefueling(String rentId, String liter, String cost) {
        return buildRequest("rent_refueling", rentId, liter, cost);
    }

    public static String carInformation(String imei) {
        return buildRequest("car_information", imei);
    }

    public static String cardAdd(String name, String holder, String crypt) {
        return buildRequest("card_add", name, holder, crypt);
    }

    public static String cardConfirmation(String transactionId, String paRes) {
        return buildRequest("card_confirmation", transactionId, paRes);
    }

    /**
     * Expects ten values in this order: rentId, sts, osago, carSet, refueling, washingLiquid,
     * exterior, interior, agree, comment. A boolean slot is true only for the text "true" in any
     * case. Exterior and interior must be integer text, because Integer.parseInt throws
     * NumberFormatException and buildRequest does not catch it.
     */
    public static String rentCheck(String... data) {
        return buildRequest("rent_check", data);
    }

    public static String geoLocation() {
        return buildRequest("geo_location");
    }

    public static String cardRemove(String id) {
        return buildRequest("card_remove", id);
    }

    public static String cardDefault(String cardId) {
        return buildRequest("card_default", cardId);
    }

    /**
     * buildRequest sends an empty description alongside the fine id.
     */
    public static String cardChargeUserFine(String fineId) {
        return buildRequest("card_chargeUserFine", fineId);
    }

    public static String cardDuty() {
        return buildRequest("card_duty");
    }

    public static String promoIsActive(String code) {
        return buildRequest("promo_isActive", code);
    }

    /* Lock */
    public static String lockAllowed(String lockId, String command) {
        // Both lock requests share one case in buildRequest and send the same two fields; only the
        // key differs.
        return buildRequest("lock_allowed", lockId, command);
    }

    public static String lockRejected(String lockId, String command) {
        return buildRequest("lock_rejected", lockId, command);
    }

    /* Builder */
    private static String buildRequest(String type, String... parameters) {
        JSONObject json = new JSONObject();
        try {
            // Splits on underscores and uses only the first two pieces, e.g. "card_chargeUserFine"
            // gives method "card" and key "chargeUserFine". Every type passed in here has exactly
            // one underscore.
            String[] typeSplit = type.split("_");
            json.put("route", "mobile");
            json.put("method", typeSplit[0]);
            json.put("key", typeSplit[1]);
            // Every request carries the version, the device IP from IpAddressFetcher and the os
            // code 2.
            json.put("v", "1.0.0");
            json.put("ip", IpAddressFetcher.getIp());
            json.put("os", 2);

            // The switch matches the full type text and reads the parameter array by position. A
            // factory passing fewer values than its case reads throws
            // ArrayIndexOutOfBoundsException, which is not caught here.
            switch (type) {
                case "user_authorization":
                    json.put("phone", parameters[0]);
                    break;
                case "user_confirmation":
                    json.put("code", parameters[0]);
                    break;
                case "user_edit":
                    switch (parameters[0]) {
                        case "user_edit_profile":
                            json.put("firstName", parameters[1]);
                            json.put("lastName", parameters[2]);
                            json.put("middleName", parameters[3]);
                            json.put("email", parameters[4]);
                            json.put("secretWord", parameters[5]);
                            // The catch takes any Exception, so a missing seventh value or
                            // non-numeric text such as "abc" is logged and dob goes out as 0
                            // instead of failing the request.
                            try {
                                json.put("dob", Long.parseLong(parameters[6]));
                            } catch (Exception e) {
                                Logger.logException("Malformed `date of birth` field!", e);
                                json.put("dob", 0L);
                            }
                            break;
                        case "user_edit_passport":
                            json.put("passportSeries", parameters[1]);
                            json.put("passportNumber", parameters[2]);
                            json.put("passportIssuedOrganization", parameters[3]);
                            json.put("passportIssuedDate", parameters[4]);
                            break;
                        case "user_edit_driver_licence":
                            json.put("drivingLicence", parameters[1]);
                            json.put("doeDrivingLicence", parameters[2]);
                            json.put("drivingExperience", parameters[3]);
                            break;
                        case "user_edit_insurance":
                            // Only "true", ignoring case, turns insurance on; any other text, null
                            // included, sends false.
                            json.put("configurationInsurance", Boolean.parseBoolean(parameters[1]));
                            break;
                    }
                    break;
                case "image_upload":
                    // Source stays text in the JSON, while type is sent as a number. Example:
                    // source "2" sends rentId from parameters[3] and no type, while source "1"
                    // sends type parsed from parameters[1] and no rentId.
                    json.put("source", parameters[0]);
                    if (Integer.parseInt(parameters[0]) > 1) {
                        json.put("rentId", parameters[3]);
                    } else {
                        json.put("type", Integer.parseInt(parameters[1]));
                    }
                    json.put("image", parameters[2]);
                    break;
                case "image_remove":
                    // The media argument must itself be JSON array text. If it isn't,
                    // JSONException jumps to the catch below and the request goes out with no
                    // media field.
                    JSONArray jsonArray = new JSONArray(parameters[0]);
                    json.put("media", jsonArray);
                    break;
                case "car_list":
                    json.put("region", parameters[0]);
                    break;
                case "device_question":
                    json.put("questionId", parameters[0]);
                    break;
                case "rent_refueling":
                    json.put("rentId", parameters[0]);
                    json.put("amount", parameters[1]);
                    json.put("cost", parameters[2]);
                    break;
                case "car_information":
                    json.put("imei", parameters[0]);
                    break;
                case "card_add":
                    json.put("name", parameters[0]);
                    json.put("holder", parameters[1]);
                    json.put("crypt", parameters[2]);
                    break;
                case "card_confirmation":
                    json.put("transactionId", parameters[0]);
                    json.put("paRes", parameters[1]);
                    break;
                case "rent_check":
                    json.put("rentId", parameters[0]);
                    json.put("sts", Boolean.parseBoolean(parameters[1]));
                    json.put("osago", Boolean.parseBoolean(parameters[2]));
                    json.put("carSet", Boolean.parseBoolean(parameters[3]));
                    json.put("refueling", Boolean.parseBoolean(parameters[4]));
                    json.put("washingLiquid", Boolean.parseBoolean(parameters[5]));
                    json.put("exterior", Integer.parseInt(parameters[6]));
                    json.put("interior", Integer.parseInt(parameters[7]));
                    json.put("agree", Boolean.parseBoolean(parameters[8]));
                    json.put("comment", parameters[9]);
                    break;
                case "card_remove":
                    json.put("id", parameters[0]);
                    break;
                case "card_default":
                    json.put("cardId", parameters[0]);
                    break;
                case "card_chargeUserFine":
                    json.put("fineId", parameters[0]);
                    json.put("description", "");
                    break;
                case "rent_booking":
                    json.put("imei", parameters[0]);
                    json.put("rateId", parameters[1]);
                    break;
                case "promo_isActive":
                    json.put("code", parameters[0]);
                    break;
                case "lock_allowed":
                case "lock_rejected":
                    json.put("lockId", parameters[0]);
                    json.put("command", parameters[1]);
                    break;
            }
        } catch (JSONException e) {
            // The failure is only printed, and the returned text still holds every field put
            // before it.
            e.printStackTrace();
        }
        return json.toString();
    }

}
