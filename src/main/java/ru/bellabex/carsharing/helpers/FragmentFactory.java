package ru.bellabex.carsharing.helpers;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ru.bellabex.carsharing.fragments.AppConfig;
import ru.bellabex.carsharing.fragments.StartFragment;
import ru.bellabex.carsharing.fragments.card.NewCardFragment;
import ru.bellabex.carsharing.fragments.checking.ActFragment;
import ru.bellabex.carsharing.fragments.checking.VehicleCheckingFragment;
import ru.bellabex.carsharing.fragments.documents.AgreementFragment;
import ru.bellabex.carsharing.fragments.documents.DocumentsFragment;
import ru.bellabex.carsharing.fragments.history.HistoryFragment;
import ru.bellabex.carsharing.fragments.history.fines.FineHistoryFragment;
import ru.bellabex.carsharing.fragments.history.trips.TripHistoryFragment;
import ru.bellabex.carsharing.fragments.info.ContactsFragment;
import ru.bellabex.carsharing.fragments.info.DepositFragment;
import ru.bellabex.carsharing.fragments.info.InfoPageFragment;
import ru.bellabex.carsharing.fragments.info.InsurancesFragment;
import ru.bellabex.carsharing.fragments.info.OfertaFragment;
import ru.bellabex.carsharing.fragments.info.OperatorFragment;
import ru.bellabex.carsharing.fragments.info.PrivacyPolicyFragment;
import ru.bellabex.carsharing.fragments.info.RulesFragment;
import ru.bellabex.carsharing.fragments.info.TerritoryMapFragment;
import ru.bellabex.carsharing.fragments.map.FuelRefillFragment;
import ru.bellabex.carsharing.fragments.map.MapFragment;
import ru.bellabex.carsharing.fragments.payment.PaymentFragment;
import ru.bellabex.carsharing.fragments.payment.WebPaymentFragment;
import ru.bellabex.carsharing.fragments.profile.ProfileFragment;
import ru.bellabex.carsharing.fragments.register.DriverLicenceFragment;
import ru.bellabex.carsharing.fragments.register.RegisterPassportFragment;
import ru.bellabex.carsharing.fragments.register.RegisterPayCardFragment;
import ru.bellabex.carsharing.fragments.register.RegisterProfileFragment;
import ru.bellabex.carsharing.fragments.signin.SignInCodeFragment;
import ru.bellabex.carsharing.fragments.signin.SignInPhoneFragment;
import ru.bellabex.carsharing.fragments.startscreen.BonusesAllInfoFragment;
import ru.bellabex.carsharing.fragments.startscreen.BonusesFragment;
import ru.bellabex.carsharing.fragments.startscreen.CashbackAllInfoFragment;
import ru.bellabex.carsharing.fragments.startscreen.CashbackFragment;
import ru.bellabex.carsharing.fragments.startscreen.WelcomeNewUserFragment;
import ru.bellabex.carsharing.fragments.startscreen.WelcomeOldUserFragment;

/**
 * Maps integer screen ids to new fragment instances. The same ids are stored in the activity
 * intent by setFragmentId, so a number must not be reused for another screen.
 */
public class FragmentFactory {
    public static Fragment createFragment(int fragmentId) {
        Fragment fragment = null;

        Bundle args = new Bundle();
        // Each fragment gets its own id under "fragment_id", the same key that setFragmentId
        // writes into the activity intent.
        args.putInt("fragment_id", fragmentId);

        // Id 19, negative ids and ids above 36 match no case. For them no arguments are attached
        // and null is returned.
        switch (fragmentId) {
            case 0:
                fragment = new StartFragment();
                break;
            case 1:
                fragment = new SignInPhoneFragment();
                break;
            case 2:
                fragment = new SignInCodeFragment();
                break;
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
            case 13:
                fragment = new VehicleCheckingFragment();
                break;
            case 14:
                fragment = new NewCardFragment();
                break;
            case 15:
                fragment = new ActFragment();
                break;
            case 16:
                fragment = new DocumentsFragment();
                break;
            case 17:
                fragment = new WebPaymentFragment();
                break;
            case 18:
                fragment = new FuelRefillFragment();
                break;
            case 20:
                fragment = new WelcomeNewUserFragment();
                break;
            case 21:
                fragment = new WelcomeOldUserFragment();
                break;
            case 22:
                fragment = new BonusesFragment();
                break;
            case 23:
                fragment = new CashbackAllInfoFragment();
                break;
            case 24:
                fragment = new BonusesAllInfoFragment();
                break;
            case 25:
                fragment = new AgreementFragment();
                break;
            case 26:
                fragment = new RulesFragment();
                break;
            case 27:
                fragment = new OfertaFragment();
                break;
            case 28:
                fragment = new OperatorFragment();
                break;
            case 29:
                fragment = new TerritoryMapFragment();
                break;
            case 30:
                fragment = new ContactsFragment();
                break;
            case 31:
                fragment = new InsurancesFragment();
                break;
            case 32:
                fragment = new InfoPageFragment();
                break;
            case 33:
                fragment = new DepositFragment();
                break;
            case 34:
                fragment = new PrivacyPolicyFragment();
                break;
            case 35:
                fragment = new CashbackFragment();
                break;
            case 36:
                fragment = new AppConfig();
                break;
        }

        // Arguments are attached only when an id matched.
        if (fragment != null) {
            fragment.g(args);
        }

        // Callers must handle null for an unknown id.
        return fragment;
    }

    /*
    * Сохраняет id фрагмента в Intent активности
    * */
    public static void setFragmentId(Activity activity, int fragmentId) {
        // Does nothing for a null activity. It changes only the intent extras, not the fragment on
        // screen, and later reads of getIntent see the new id.
        if (activity != null) {
            activity.getIntent().putExtra("fragment_id", fragmentId);
        }
    }
}
