/*
 * Keeps a static, ascending list of pending registration step numbers that is filled from a server
 * JSON object and used up one step at a time. loadSteps replaces the list with each step whose
 * flag is not true and whose config string is "true". proceed pops the smallest step and either
 * gives it to the callback or opens ModalActivity for it and finishes the caller. When no steps
 * remain, it stores the completed flag and opens ModalActivity with step 0. hasPendingSteps and
 * resetSteps behave differently when the current rental car is a smart vehicle.
 */
package ru.bellabex.carsharing.helpers;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.smartwheels.R;

public class RegistrationHelper {

    private static ArrayList<Integer> pendingSteps = new ArrayList<>();

    /**
     * Returns false once the completed flag is stored. For a smart vehicle only steps 9 and 10
     * count. For other cars, any list whose first and smallest step is not 12 counts, so [12]
     * gives false and [11, 12] gives true.
     */
    public static boolean hasPendingSteps() {
        boolean result = false;
        if (isRegistrationCompleted()) return result;
        if (VehicleRegistry.isSmartVehicle(Rent.getInstance().getCar())) {
            if (pendingSteps.contains(10) || pendingSteps.contains(9)) {
                result = true;
            }
        } else {
            if (pendingSteps.size() != 0 && pendingSteps.get(0) != 12) {
                result = true;
            }
        }
        return result;
    }

    public static void resetSteps() {
        // Only a smart vehicle gets a fresh [9, 10, 12]; for other cars the list is left as it is.
        if (VehicleRegistry.isSmartVehicle(Rent.getInstance().getCar())) {
            pendingSteps = new ArrayList<>();
            pendingSteps.add(9);
            pendingSteps.add(10);
            pendingSteps.add(12);
        }
    }

    public static void proceed(Activity activity, StepCallback callback) {

        if (pendingSteps.size() == 0) {
            markRegistrationCompleted();
            ModalActivity.start(activity, 0, new String[0]);
            activity.finish();
        } else {
            // The popped step is removed from the shared list before it is used, so the next call
            // to proceed moves on to the following step.
            int step = popNextStep();
            if (callback == null) {
                ModalActivity.start(activity, step, new String[0]);
                activity.finish();
            } else {
                callback.onStep(step);
            }
        }

    }

    private static void markRegistrationCompleted() {
        PrefsUtils.putBoolean(App.getInstance(), "registration_completed", true);
    }

    private static boolean isRegistrationCompleted() {
        return PrefsUtils.getBoolean(App.getInstance(), "registration_completed", false);
    }

    public static void loadSteps(JSONObject jsonObject, Context context) {
        Iterator<?> keys = jsonObject.keys();
        pendingSteps = new ArrayList<>();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            // Keys other than these four are ignored. A value that is not a boolean reads as
            // false, so its step is added.
            switch (key) {
                case "userProfile":
                    if (context.getString(R.string.register_show_profile).equals("true") && !jsonObject.optBoolean(key)) {
                        pendingSteps.add(9);
                    }
                    break;
                case "passportPhoto":
                    if (context.getString(R.string.register_show_passport).equals("true") && !jsonObject.optBoolean(key)) {
                        pendingSteps.add(10);
                    }
                    break;
                case "licensePhoto":
                    if (context.getString(R.string.register_show_driver_licence).equals("true") && !jsonObject.optBoolean(key)) {
                        pendingSteps.add(11);
                    }
                    break;
                case "paymentCard":
                    if (context.getString(R.string.register_show_pay_card).equals("true") && !jsonObject.optBoolean(key)) {
                        pendingSteps.add(12);
                    }
                    break;
            }
        }
        // Sorting makes proceed give out steps in ascending order whatever order keys() returns
        // them in.
        Collections.sort(pendingSteps);
    }

    private static int popNextStep() {
        // Throws IndexOutOfBoundsException on an empty list; proceed checks the size before
        // calling this.
        int result = pendingSteps.get(0);
        pendingSteps.remove(0);
        return result;
    }

    public interface StepCallback {
        void onStep(int step);
    }

}
