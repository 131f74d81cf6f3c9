/*
 * Holds one rent for display: car details, phase durations in seconds, costs kept as ints and
 * formatted through FormatUtils.formatCents on read, the route, and the payment state. fromJson
 * builds it from a server object in one fluent chain, then corrects the payment fields from the
 * optional "paymentInvoices" object. Coordinates pass through parseLocation and parseLatLng into a
 * Route, and that route's first and last vertices become the start and end points. Most setters
 * return this for chaining, but the payment setters return void and must be called as separate
 * statements.
 */
package ru.bellabex.carsharing.model.rent;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.helpers.Logger;
import ru.bellabex.carsharing.model.Route;

/**
 * Инкапсуляция параметров, которые необходимы для визуализации действующей аренды
 */

public class Rent {
    private String historyMapPath;
    /**
     * Taken from the nested "car" object; 0 when absent.
     */
    private int objectType;
    private String rentId;
    private Date createdAt;
    private Date finishedAt;
    /**
     * All durations are seconds, read from the keys ending in "InSeconds".
     */
    private int bookingDuration;
    private int bookingOverdraftDuration;
    private int inspectionDuration;
    private int inspectionOverdraftDuration;
    private int drivingDuration;
    private int parkingDuration;
    private int overallDuration;
    /**
     * Credits and the four cost fields stay raw ints; their getters return formatCents text
     * instead of the number.
     */
    private int credits;
    private int drivingCost;
    private int parkingCost;
    private int bookingOverdraftCost;
    private int inspectionOverdraftCost;
    /**
     * fromJson falls back to "0" when "mileage" is missing.
     */
    private String mileage;
    private String rate;
    private Route routeLog;
    private LatLng startLocation;
    private LatLng endLocation;
    private String model;
    private String manufacturer;
    private String licencePlate;
    private String spareText;
    private String rentComment;

    /**
     * Neither fromJson nor createSample sets these two, so they stay null unless a caller sets
     * them.
     */
    private String paymentStatus;
    private String paymentDate;
    /**
     * Defaults kept when a rent has no payment invoice: bonuses and sum "0", and no card digits.
     */
    private String bonuses = "0";
    private String paymentSum = "0";
    private String cardLastFour = "";

    private String carPhotoPath;
    private String carPhotoCreatedAt;

    /**
     * settled is true when there is no invoice. With an invoice, it is true when bonuses equal the
     * sum or when the invoice status is 3.
     */
    private boolean fullyPaid;
    private boolean settled;

    /**
     * "information", "history" and "car" must all be present, or a NullPointerException follows.
     * The route is built in the order of the history entries, and its first and last vertices give
     * the start and end locations.
     */
    public static Rent fromJson(JSONObject json) {
        JSONObject information = json.optJSONObject("information");
        JSONArray history = json.optJSONArray("history");
        JSONObject car = json.optJSONObject("car");
        // Optional; its absence decides the initial settled value in the chain below.
        JSONObject paymentInvoices = json.optJSONObject("paymentInvoices");
        JSONArray carMedia = car.optJSONArray("carMedia");
        Route route = new Route();

        // A history entry with unparseable coordinates adds no vertex: addVertex drops a null location.
        for (int i = 0; i < history.length(); i++) {
            JSONObject item = history.optJSONObject(i);

            int state = item.optInt("state");
            route.addVertex(Rent.parseLocation(item), state);
        }

        String carPhotoPath = "";
        String carPhotoCreatedAt = "";

        // Each entry overwrites both values, so the last carMedia entry wins. Without the array,
        // both stay "".
        if (carMedia != null) {
            for (int i = 0; i < carMedia.length(); i++) {
                carPhotoPath = (carMedia.optJSONObject(i).optString("path"));
                carPhotoCreatedAt = (carMedia.optJSONObject(i).optString("createdAt"));
            }
        }

        // Empty string when "historyMapMedia" is absent.
        String historyMapPath =
                json.optJSONObject("historyMapMedia") != null
                 ? json.optJSONObject("historyMapMedia").optString("path") : "";
        // Timestamps are seconds scaled to milliseconds. setSettled here gives the no-invoice
        // result, true, and the block below overrides it whenever an invoice exists.
        Rent rent = new Rent()
                .setRentId(json.optString("rentId"))
                .setRate(json.optString("rate"))
                .setCreatedAt(new Date(json.optLong("createdAt") * 1000))
                .setFinishedAt(new Date(json.optLong("finishedAt") * 1000))
                .setCredits(information.optInt("credits"))
                .setDrivingCost(information.optInt("totalDrivingCost"))
                .setParkingCost(information.optInt("totalParkingCost"))
                .setBookingOverdraftCost(information.optInt("totalBookingOverdraftCost"))
                .setInspectionOverdraftCost(information.optInt("totalInspectionOverdraftCost"))
                .setBookingDuration(information.optInt("bookingDurationInSeconds"))
                .setBookingOverdraftDuration(information.optInt("bookingOverdraftInSeconds"))
                .setInspectionDuration(information.optInt("inspectionDurationInSeconds"))
                .setInspectionOverdraftDuration(information.optInt("inspectionOverdraftInSeconds"))
                .setDrivingDuration(information.optInt("drivingDurationInSeconds"))
                .setParkingDuration(information.optInt("parkingDurationInSeconds"))
                .setOverallDuration(information.optInt("overallDurationInSeconds"))
                .setMileage(information.optString("mileage", "0"))
                .setStartLocation(route.getFirstVertex().getPosition())
                .setEndLocation(route.getLastVertex().getPosition())
                .setRouteLog(route)
                .setHistoryMapPath(historyMapPath)
                .setModel(car.optString("model"))
                .setManufacturer(car.optString("manufacturer"))
                .setLicencePlate(car.optString("licencePlate"))
                .setObjectType(car.optInt("objectType"))
                .setSpareText("")
                .setCarPhotoPath(carPhotoPath)
                .setCarPhotoCreatedAt(carPhotoCreatedAt)
                .setRentComment(json.optString("rentComment"))
                .setSettled(paymentInvoices == null);

        // Bonuses and sum come in the same units that are later divided by 100; both default to 0.
        if (paymentInvoices != null) {
            int bonuses =
                paymentInvoices.optInt("bonuses", 0);
            double paymentInvoiceSum =
                paymentInvoices.optDouble("sum", 0);

            // Compares the integer bonuses with the double sum exactly: bonuses 19800 and sum
            // 19800.0 give fullyPaid and settled true, while sum 19800.5 gives false.
            boolean fullyPaid = bonuses == paymentInvoiceSum;
            rent.setSettled(fullyPaid);
            rent.setFullyPaid(fullyPaid);
            // Integer division drops the remainder, so 3050 becomes "30".
            rent.setBonuses(String.valueOf(bonuses / 100));

            if (!fullyPaid) {
                JSONArray transactions =
                    paymentInvoices.optJSONArray("transaction");
                // The unpaid rest is divided by 100.0 and printed with two decimals in Russian
                // locale, which uses a decimal comma. The ( flag wraps negatives in parentheses.
                // Sum 19800 with bonuses 3000 gives "168,00"; sum 1000 with bonuses 2250 gives
                // "(12,50)".
                rent.setPaymentSum(String.format(
                        new Locale("ru"),
                        "%(.2f",
                        (paymentInvoiceSum - bonuses) / 100.0));

                // For a partly paid invoice, settled depends only on whether the invoice status
                // equals 3.
                boolean settled =
                    paymentInvoices.optInt("status") == 3;
                rent.setSettled(settled);

                // Only the first transaction is read. "----" is used when it lacks "lastFour", and
                // cardLastFour keeps "" when there are no transactions.
                if (transactions != null && transactions.length() > 0)
                    rent.setCardLastFour(
                        transactions
                            .optJSONObject(0)
                            .optString("lastFour", "----"));
            }
        }

        return rent;
    }

    /**
     * Reads both coordinates as text so that parseLatLng can tell the text "null" apart from
     * numbers.
     */
    private static LatLng parseLocation(JSONObject jsonObject) {
        return parseLatLng(
                jsonObject.optString("latitude"),
                jsonObject.optString("longitude"));
    }

    /**
     * An absent key reaches here as "" from optString, which skips the default branch, fails in
     * parseDouble and returns null. Only the literal "null" gets the default point, and any other
     * unparsable text is logged and also gives null.
     */
    private static LatLng parseLatLng(String latitude, String longitude) {
        try {
            // Missing coordinates fall back to a fixed default point
            if (latitude.equals("null") || longitude.equals("null")) {
                latitude = "54.70649";
                longitude = "20.51095";
            }

            double lat = Double.parseDouble(latitude);
            double lng = Double.parseDouble(longitude);
            return new LatLng(lat, lng);
        } catch (NumberFormatException error) {
            Logger.logException("Cannot parse latitude / longitude from strings: " + latitude + " / " + longitude, error);
            return null;
        }
    }

    public int getObjectType() {
        return objectType;
    }

    public Rent setObjectType(int objectType) {
        this.objectType = objectType;
        return this;
    }

    public Rent setRouteLog(Route routeLog) {
        this.routeLog = routeLog;
        return this;
    }

    public Route getRouteLog() {
        return routeLog;
    }

    public Rent setMileage(String mileage) {
        this.mileage = mileage;
        return this;
    }

    public String getMileage() {
        return mileage;
    }

    public Rent setDrivingCost(int drivingCost) {
        this.drivingCost = drivingCost;
        return this;
    }

    /**
     * Each cost getter returns display text, not the stored int.
     */
    public String getDrivingCost() {
        return FormatUtils.formatCents(drivingCost);
    }

    public Rent setParkingCost(int parkingCost) {
        this.parkingCost = parkingCost;
        return this;
    }

    public String getParkingCost() {
        return FormatUtils.formatCents(parkingCost);
    }

    /**
     * Void setters like this one cannot join the fluent chain; fromJson and createSample call them
     * as separate statements.
     */
    public void setBonuses(String bonuses) {
        this.bonuses = bonuses;
    }

    public String getBonuses() {
        return bonuses;
    }

    public void setPaymentSum(String paymentSum) {
        this.paymentSum = paymentSum;
    }

    public String getPaymentSum() {
        return paymentSum;
    }

    public Rent setRentId(String rentId) {
        this.rentId = rentId;
        return this;
    }

    public Rent setCardLastFour(String cardLastFour) {
        this.cardLastFour = cardLastFour;
        return this;
    }

    public String getCardLastFour() {
        return cardLastFour;
    }

    public Rent setOverallDuration(int overallDuration) {
        this.overallDuration = overallDuration;
        return this;
    }

    public int getOverallDuration() {
        return overallDuration;
    }

    private Rent setModel(String model) {
        this.model = model;
        return this;
    }

    private Rent setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        return this;
    }

    /**
     * Plain concatenation, so a null manufacturer or model prints as "null".
     */
    public String getCarName() { return manufacturer + " " + model; }

    public Rent setLicencePlate(String licencePlate) {
        this.licencePlate = licencePlate;
        return this;
    }

    public String getLicencePlate() { return licencePlate; }

    public Rent setSpareText(String spareText) {
        this.spareText = spareText;
        return this;
    }

    public Rent setHistoryMapPath(String historyMapPath) {
        this.historyMapPath = historyMapPath;
        return this;
    }

    public String getHistoryMapPath() {
        return historyMapPath;
    }

    public Rent setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Rent setFinishedAt(Date finishedAt) {
        this.finishedAt = finishedAt;
        return this;
    }

    public Date getFinishedAt() {
        return finishedAt;
    }

    public Rent setBookingDuration(int bookingDuration) {
        this.bookingDuration = bookingDuration;
        return this;
    }

    public int getBookingDuration() {
        return bookingDuration;
    }

    public Rent setBookingOverdraftDuration(int bookingOverdraftDuration) {
        this.bookingOverdraftDuration = bookingOverdraftDuration;
        return this;
    }

    public int getBookingOverdraftDuration() {
        return bookingOverdraftDuration;
    }

    public Rent setInspectionDuration(int inspectionDuration) {
        this.inspectionDuration = inspectionDuration;
        return this;
    }

    public int getInspectionDuration() {
        return inspectionDuration;
    }

    public Rent setInspectionOverdraftDuration(int inspectionOverdraftDuration) {
        this.inspectionOverdraftDuration = inspectionOverdraftDuration;
        return this;
    }

    public int getInspectionOverdraftDuration() {
        return inspectionOverdraftDuration;
    }

    public Rent setDrivingDuration(int drivingDuration) {
        this.drivingDuration = drivingDuration;
        return this;
    }

    public int getDrivingDuration() {
        return drivingDuration;
    }

    public Rent setParkingDuration(int parkingDuration) {
        this.parkingDuration = parkingDuration;
        return this;
    }

    public int getParkingDuration() {
        return parkingDuration;
    }

    public Rent setCredits(int credits) {
        this.credits = credits;
        return this;
    }

    public String getCredits() {
        return FormatUtils.formatCents(credits);
    }

    public Rent setStartLocation(LatLng startLocation) {
        this.startLocation = startLocation;
        return this;
    }

    public LatLng getStartLocation() {
        return startLocation;
    }

    public Rent setEndLocation(LatLng endLocation) {
        this.endLocation = endLocation;
        return this;
    }

    public LatLng getEndLocation() {
        return endLocation;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    /**
     * Returns this so that fromJson can set the no-invoice default inside the chain and reset it
     * later.
     */
    public Rent setSettled(boolean settled) {
        this.settled = settled;
        return this;
    }

    public boolean isSettled() {
        return settled;
    }

    public void setFullyPaid(boolean fullyPaid) {
        this.fullyPaid = fullyPaid;
    }

    public boolean isFullyPaid() {
        return fullyPaid;
    }

    public Rent setBookingOverdraftCost(int bookingOverdraftCost) {
        this.bookingOverdraftCost = bookingOverdraftCost;
        return this;
    }

    public String getBookingOverdraftCost() {
        return FormatUtils.formatCents(bookingOverdraftCost);
    }

    public Rent setInspectionOverdraftCost(int inspectionOverdraftCost) {
        this.inspectionOverdraftCost = inspectionOverdraftCost;
        return this;
    }

    public String getInspectionOverdraftCost() {
        return FormatUtils.formatCents(inspectionOverdraftCost);
    }

    public Rent setRate(String rate) {
        this.rate = rate;
        return this;
    }

    public Rent setCarPhotoPath(String carPhotoPath) {
        this.carPhotoPath = carPhotoPath;
        return this;
    }

    public String getCarPhotoPath() {
        return carPhotoPath;
    }

    public Rent setCarPhotoCreatedAt(String carPhotoCreatedAt) {
        this.carPhotoCreatedAt = carPhotoCreatedAt;
        return this;
    }

    public String getRentComment() {
        return rentComment;
    }

    public Rent setRentComment(String rentComment) {
        this.rentComment = rentComment;
        return this;
    }

    public String getCarPhotoCreatedAt() {
        return carPhotoCreatedAt;
    }

    /**
     * Fixed rent for display without server data. It also clears AppState.getInstance().rents as a
     * side effect. The dates are milliseconds four hours apart, and the route has two vertices
     * with states 1 and 5.
     */
    public static Rent createSample() {
        AppState.getInstance().rents.clear();

        Route route = new Route();

        LatLng BAUMANA_6 = new LatLng(54.695072, 20.503315);
        LatLng CHERNYAHOVSKOGO_2 = new LatLng(54.720009, 20.500581);

        route.addVertex(BAUMANA_6, 1);

        route.addVertex(CHERNYAHOVSKOGO_2, 5);

        // The sample is settled but not fully paid, the same combination fromJson gives for a
        // partly paid invoice with status 3.
        Rent rent = new Rent()
                .setRentId("5")
                .setRate("7")
                .setCredits(234)
                .setMileage("37")
                .setDrivingDuration(15800)
                .setParkingDuration(230)
                .setBookingDuration(1000)
                .setBookingOverdraftDuration(0)
                .setInspectionDuration(300)
                .setInspectionOverdraftDuration(0)
                .setOverallDuration(280)
                .setStartLocation(route.getFirstVertex().getPosition())
                .setEndLocation(route.getLastVertex().getPosition())
                .setDrivingCost(20000)
                .setParkingCost(3400)
                .setBookingOverdraftCost(0)
                .setInspectionOverdraftCost(0)
                .setManufacturer("Volkswagen")
                .setModel("Polo")
                .setLicencePlate("000003")
                .setSpareText("")
                .setCreatedAt(new Date(1532095308000L))
                .setFinishedAt(new Date(1532109708000L))
                .setRouteLog(route)
                .setRentComment("")
                .setSettled(true);
        // The payment fields are set after the chain because their setters return void.
        rent.setFullyPaid(false);
        rent.setBonuses(String.valueOf(36));
        rent.setPaymentSum("198");
        rent.setCardLastFour("4242");

        return rent;
    }
}
