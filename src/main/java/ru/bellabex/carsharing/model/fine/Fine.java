/*
 * Models one fine, parsed from server JSON by fromJson or built as fixed data by
 * createSampleFines. Both paths fill it through private setters that return the same instance, so
 * each Fine is built in one chained expression. At parse time the amount is formatted to text, the
 * second-based timestamps become Date objects, and the car's name, plate, object type and last
 * carMedia photo are copied flat into the fine. Readers then call getReasonText to turn the reason
 * code into a resource string and isClosed to interpret the status code.
 */
package ru.bellabex.carsharing.model.fine;

import android.content.Context;

import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.smartwheels.R;

public class Fine {
    private String fineId;
    private String decreeNumber;
    private String licencePlate;
    private String reason;
    private String status;
    private String amount;
    private Date decreeDate;
    private Date fineDate;
    private String model;
    private String manufacturer;
    private String photoPath;
    private String mediaId;
    private String createdAt;
    /**
     * Read from the nested "car" object, not from the fine itself; 0 when absent, since optInt
     * defaults to 0.
     */
    private int objectType;

    /**
     * The "car" object must be present because it is dereferenced without a check. "amount" must
     * be numeric text: optString gives "" for a missing key, and Float.parseFloat then throws
     * NumberFormatException.
     */
    public static Fine fromJson(JSONObject json) {
        JSONObject car = json.optJSONObject("car");
        String photo_path = "";
        String mediaId = "";
        String createdAt = "";

        JSONArray carMedia = car.optJSONArray("carMedia");
        if (carMedia != null){

            // Each entry overwrites all three values, so the last carMedia entry wins: with
            // entries A then B, path, mediaId and createdAt all come from B. Without the array
            // they stay "".
            for (int i = 0; i < carMedia.length(); i++) {

                photo_path = (carMedia.optJSONObject(i).optString("path"));
                mediaId = (carMedia.optJSONObject(i).optString("mediaId"));
                createdAt = (carMedia.optJSONObject(i).optString("createdAt"));

            }

        }

// Timestamps arrive in seconds and are scaled to milliseconds, e.g. 1532095308 becomes
// 1532095308000; a missing key gives 0, the epoch.
return new Fine()
        .setFineId(json.optString("id"))
        .setFineDate(new Date(json.optLong("fineDate") * 1000))
        .setAmount(FormatUtils.formatPrice((Float.parseFloat(json.optString("amount")))))
        .setLicencePlate(car.optString("carLicensePlate"))
        .setPhotoPath(photo_path)
        .setMediaId(mediaId)
        .setCreatedAt(createdAt)
        .setModel(car.optString("model"))
        .setManufacturer(car.optString("manufacturer"))
        .setDecreeDate(new Date(json.optLong("decreeDate") * 1000))
        .setDecreeNumber(json.optString("decreeNumber"))
        .setReason(json.optString("reason"))
        .setObjectType(car.optInt("objectType"))
        .setStatus(json.optString("status"));
    }

    public int getObjectType() {
        return objectType;
    }

    /**
     * Public, unlike the other setters, so code outside the class can change it after parsing; it
     * still returns this for chaining.
     */
    public Fine setObjectType(int objectType) {
        this.objectType = objectType;
        return this;
    }

    public String getFineId() {
        return fineId;
    }

    /**
     * Private setters returning this confine filling a Fine to the two factory methods in this
     * class.
     */
    private Fine setFineId(String fineId) {
        this.fineId = fineId;

        return this;
    }

    public String getDecreeNumber() {
        return decreeNumber;
    }

    private Fine setDecreeNumber(String decreeNumber) {
        this.decreeNumber = decreeNumber;

        return this;
    }

    public String getLicencePlate() {
        return licencePlate;
    }

    private Fine setLicencePlate(String licencePlate) {
        this.licencePlate = licencePlate;
        return this;
    }

    /**
     * Codes "1" to "4" map to their own resources and anything else to the unknown text, e.g.
     * sample reason "112". reason must be non-null; both factories ensure this because optString
     * never yields null.
     */
    public String getReasonText(Context context) {
        String reasonText;

        switch (reason) {
            case "1":
                reasonText = context.getResources().getString(R.string.fine_reason_pdd);
                break;
            case "2":
                reasonText = context.getResources().getString(R.string.fine_reason_wheel_damaged);
                break;
            case "3":
                reasonText = context.getResources().getString(R.string.fine_reason_wrong_parking);
                break;
            case "4":
                reasonText = context.getResources().getString(R.string.fine_reason_interior_garbage);
                break;
            default:
                reasonText = context.getResources().getString(R.string.fine_reason_unknown);
                break;
        }

        return reasonText;
    }

    private Fine setReason(String reason) {
        this.reason = reason;
        return this;
    }

    /**
     * Status "3" counts as closed, and so does the literal text "null" that optString yields for a
     * JSON null. The sample statuses "3", "1", "3", "4" give closed, open, closed, open.
     */
    public boolean isClosed() {
        return status.equals("3") || status.equals("null");
    }

    private Fine setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Holds already formatted price text, not a number.
     */
    private Fine setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public Date getDecreeDate() {
        return decreeDate;
    }

    private Fine setDecreeDate(Date decreeDate) {
        this.decreeDate = decreeDate;
        return this;
    }

    public Date getFineDate() {
        return fineDate;
    }

    private Fine setFineDate(Date fineDate) {
        this.fineDate = fineDate;
        return this;
    }

    private Fine setModel(String model) {
        this.model = model;
        return this;
    }

    private Fine setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        return this;
    }

    public String getCarName() { return manufacturer + " " + model; }

    public String getPhotoPath() {
        return photoPath;
    }

    private Fine setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        return this;
    }

    private Fine setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    private Fine setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Builds four fines with no id, media id or creation time, so those getters return null for
     * them. Each decree time is 14,400,000 ms (four hours) after its fine time.
     */
    public static LinkedList<Fine> createSampleFines() {
        LinkedList<Fine> fines = new LinkedList<>();

        fines.add(new Fine()
                .setFineDate(new Date(1532095308000L))
                .setAmount(FormatUtils.formatPrice(Float.parseFloat("505")))
                .setLicencePlate("\u0410132\u0410\u042339")
                .setPhotoPath("")
                .setModel("X60")
                .setManufacturer("Lifan")
                .setDecreeDate(new Date(1532109708000L))
                .setDecreeNumber("11234218148")
                .setStatus("3")
                .setReason("1"));

        // Reason "112" is outside the mapped codes, so getReasonText gives the unknown text for
        // this fine.
        fines.add(new Fine()
                .setFineDate(new Date(1532095308000L))
                .setAmount(FormatUtils.formatPrice(Float.parseFloat("150000")))
                .setLicencePlate("\u0410228\u0423\u0415777")
                .setPhotoPath("")
                .setModel("X60")
                .setManufacturer("Lifan")
                .setDecreeDate(new Date(1532109708000L))
                .setDecreeNumber("148148148148148148")
                .setStatus("1")
                .setReason("112"));

        fines.add(new Fine()
                .setFineDate(new Date(1532095308000L))
                .setAmount(FormatUtils.formatPrice(Float.parseFloat("500090")))
                .setLicencePlate("\u0410228\u0423\u0415777")
                .setPhotoPath("")
                .setModel("X60")
                .setManufacturer("Lifan")
                .setDecreeDate(new Date(1532109708000L))
                .setDecreeNumber("148148148148148148")
                .setStatus("3")
                .setReason("2"));

        fines.add(new Fine()
                .setFineDate(new Date(1532095308000L))
                .setAmount(FormatUtils.formatPrice(Float.parseFloat("10000020")))
                .setLicencePlate("\u0410228\u0423\u0415777")
                .setPhotoPath("")
                .setModel("X60")
                .setManufacturer("Lifan")
                .setDecreeDate(new Date(1532109708000L))
                .setDecreeNumber("148148148148148148")
                .setStatus("4")
                .setReason("3"));

        return fines;
    }
}
