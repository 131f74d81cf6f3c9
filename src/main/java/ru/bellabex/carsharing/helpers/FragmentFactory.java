/*
 * Maps an integer screen id to a new fragment instance and stores the id in the fragment's
 * arguments under "fragment_id". setFragmentId writes the id under the same key into an activity's
 * intent, so the id can be read back from either place. Ids run from 0 to 36 with 19 left out; any
 * other id returns null with no arguments set.
 */
package ru.bellabex.carsharing.helpers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ru.bellabex.carsharing.fragments.AppConfig;
import ru.bellabex.carsharing.fragments.StartFragment;
import ru.bellabex.carsharing.fragments.card.NewCardFragment;
import ru.bellabex.carsharing.fragments.checking.ActFragment;
import ru.bellabex.carsharing.fragments.checking.VehicleCheckingFragment;
import ru.bellabex.carsharing.fragments.auth.ConfirmationFragment;
import ru.bellabex.carsharing.fragments.auth.LoginFragment;
import ru.bellabex.carsharing.fragments.history.HistoryFragment;
import ru.bellabex.carsharing.fragments.history.fines.FineHistoryFragment;
import ru.bellabex.carsharing.fragments.history.trips.TripHistoryFragment;
import ru.bellabex.carsharing.fragments.log.LogFragment;
import ru.bellabex.carsharing.fragments.log.LogViewerFragment;
import ru.bellabex.carsharing.fragments.map.FuelRefillFragment;
import ru.bellabex.carsharing.fragments.map.MapFragment;
import ru.bellabex.carsharing.fragments.payment.PaymentFragment;
import ru.bellabex.carsharing.fragments.payment.WebPaymentFragment;
import ru.bellabex.carsharing.fragments.profile.ProfileFragment;
import ru.bellabex.carsharing.fragments.register.DriverLicenceFragment;
import ru.bellabex.carsharing.fragments.register.RegisterPassportFragment;
import ru.bellabex.carsharing.fragments.register.RegisterPayCardFragment;
import ru.bellabex.carsharing.fragments.register.RegisterProfileFragment;
import ru.bellabex.carsharing.fragments.scooter.ScooterInstructionsBeginFragment;
import ru.bellabex.carsharing.fragments.scooter.ScooterInstructionsBoostFragment;
import ru.bellabex.carsharing.fragments.scooter.ScooterInstructionsModesFragment;
import ru.bellabex.carsharing.fragments.scooter.ScooterInstructionsNotAllowedFragment;
import ru.bellabex.carsharing.fragments.scooter.ScooterInstructionsOnOffFragment;
import ru.bellabex.carsharing.fragments.scooter.ScooterInstructionsParkingFragment;
import ru.bellabex.carsharing.fragments.scooter.ScooterInstructionsPedalWarningFragment;
import ru.bellabex.carsharing.fragments.scooter.ScooterInstructionsPedalWarningSecondFragment;
import ru.bellabex.carsharing.fragments.scooter.ScooterInstructionsRoughRoadFragment;
import ru.bellabex.carsharing.fragments.startscreen.BonusesFragment;
import ru.bellabex.carsharing.fragments.startscreen.CashbackFragment;
import ru.bellabex.carsharing.fragments.startscreen.MedicalCertificateFragment;
import ru.bellabex.carsharing.fragments.startscreen.ParkingFragment;
import ru.bellabex.carsharing.fragments.startscreen.SafetyFragment;
import ru.bellabex.carsharing.fragments.startscreen.ZonesFragment;

public class FragmentFactory {
    /**
     * Callers must check for null: 36 ids are handled (0–18 and 20–36), and every other value,
     * including 19 and negatives, falls through.
     */
    public static Fragment createFragment(int fragmentId) {
        Fragment fragment = null;

        // The bundle is built before the switch but is attached only when an id matches.
        Bundle args = new Bundle();
        args.putInt("fragment_id", fragmentId);

        switch (fragmentId) {
            // Each case value is also written into the fragment's arguments, so changing a number
            // changes which fragment an id stored elsewhere maps to; keep the values unique and
            // stable.
            case 0:
                fragment = new StartFragment();
                break;
            // Ids 1 and 2 create the login and confirmation screens.
            case 1:
                fragment = new LoginFragment();
                break;
            case 2:
                fragment = new ConfirmationFragment();
                break;
            // Ids 3 to 8 create the map, history, trip and fine history, payment and profile
            // screens.
            case 3:
                fragment = new MapFragment();
                break;
            case 4:
                fragment = new HistoryFragment();
                break;
            case 5:
                fragment = new TripHistoryFragment();
                break;
            case 6:
                fragment = new FineHistoryFragment();
                break;
            case 7:
                fragment = new PaymentFragment();
                break;
            case 8:
                fragment = new ProfileFragment();
                break;
            // Ids 9 to 12 create the four registration screens: profile, passport, driving licence
            // and pay card.
            case 9:
                fragment = new RegisterProfileFragment();
                break;
            case 10:
                fragment = new RegisterPassportFragment();
                break;
            case 11:
                fragment = new DriverLicenceFragment();
                break;
            case 12:
                fragment = new RegisterPayCardFragment();
                break;
            // Ids 13 to 15 create the vehicle checking, new card and act screens.
            case 13:
                fragment = new VehicleCheckingFragment();
                break;
            case 14:
                fragment = new NewCardFragment();
                break;
            case 15:
                fragment = new ActFragment();
                break;
            // Ids 16 to 18 create the log, web payment and fuel refill screens.
            case 16:
                fragment = new LogFragment();
                break;
            case 17:
                fragment = new WebPaymentFragment();
                break;
            case 18:
                fragment = new FuelRefillFragment();
                break;
            // There is no case 19, so createFragment(19) returns null.
            case 20:
                fragment = new ZonesFragment();
                break;
            case 21:
                fragment = new SafetyFragment();
                break;
            case 22:
                fragment = new ParkingFragment();
                break;
            case 23:
                fragment = new BonusesFragment();
                break;
            case 24:
                fragment = new MedicalCertificateFragment();
                break;
            // Id 25 creates the log viewer, which is separate from the log screen at id 16.
            case 25:
                fragment = new LogViewerFragment();
                break;
            // Ids 26 to 34 create the nine scooter instruction screens.
            case 26:
                fragment = new ScooterInstructionsBeginFragment();
                break;
            case 27:
                fragment = new ScooterInstructionsBoostFragment();
                break;
            case 28:
                fragment = new ScooterInstructionsPedalWarningFragment();
                break;
            case 29:
                fragment = new ScooterInstructionsPedalWarningSecondFragment();
                break;
            case 30:
                fragment = new ScooterInstructionsNotAllowedFragment();
                break;
            case 31:
                fragment = new ScooterInstructionsOnOffFragment();
                break;
            case 32:
                fragment = new ScooterInstructionsParkingFragment();
                break;
            case 33:
                fragment = new ScooterInstructionsRoughRoadFragment();
                break;
            case 34:
                fragment = new ScooterInstructionsModesFragment();
                break;
            case 35:
                fragment = new CashbackFragment();
                break;
            // AppConfig is imported from the fragments package and is created here as a Fragment.
            case 36:
                fragment = new AppConfig();
                break;
        }

        // Unknown ids leave fragment null; this check keeps setArguments from being called on
        // null.
        if (fragment != null) {
            fragment.setArguments(args);
        }

        return fragment;
    }

    /*
    * Сохраняет id фрагмента в Intent активности
    * */
    public static void setFragmentId(Activity activity, int fragmentId) {
        // A null activity is ignored. putExtra changes the activity's current intent in place, so
        // later getIntent calls see the id unless setIntent replaces the intent.
        if (activity != null) {
            activity.getIntent().putExtra("fragment_id", fragmentId);
        }
    }
}
