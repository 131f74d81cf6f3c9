/*
 * Hosts one full-screen fragment, chosen by an integer id and built by FragmentFactory, in the
 * window content area. Hosted fragments open another through showModal, which replaces the current
 * one and can carry shared-element transitions keyed by view tags. A fragment can take over the
 * back key through setBackHandler. The saved locale preference is applied before any fragment is
 * shown.
 */
package ru.bellabex.carsharing.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Locale;

import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.helpers.PrefsUtils;

public class ModalActivity extends AppCompatActivity implements BaseFragment.ModalHost {

    private BackHandler backHandler;

    public interface BackHandler {
        void handleBack();
    }

    /**
     * Extra strings travel as a String array under EXTRA_TEXT, next to the fragment id.
     */
    public static void start(Context context, int fragmentId, String... args) {
        context.startActivity(new Intent(context, ModalActivity.class)
                .putExtra("fragment_id", fragmentId)
                .putExtra(Intent.EXTRA_TEXT, args));
    }

    /**
     * Clears the existing task, so this activity becomes its new root and shows fragment 0.
     */
    public static Intent createIntent(Context context) {
        Intent result = new Intent(context, ModalActivity.class);
        result.putExtra("fragment_id", 0);
        result.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any fragment is created, so the fragments load their resources in the chosen
        // locale.
        applyLocale();
        if (PrefsUtils.getBoolean(this, "IsFirstStart", true) && !"smartwheels".equals("smartwheels")) {
            StartScreenSliderActivity.start(this);
            finish();
        } else if (savedInstanceState == null) {
            // A missing fragment_id falls back to 0. A recreated activity keeps the fragment
            // restored with its state.
            showFragment(getIntent().getIntExtra("fragment_id", 0));
        }
    }

    @Override
    public void onBackPressed() {
        // While a handler is set it takes every back press, and the default back behaviour does
        // not run.
        if (backHandler != null) {
            backHandler.handleBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showModal(int fragmentId, View... sharedElements) {
        showFragment(fragmentId, sharedElements);
    }

    private void showFragment(int fragmentId, View... sharedElements) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (View view : sharedElements) {
            if (!"smartwheels".equals("zvezdacar")) {
                // The view's tag becomes the transition name, so each shared view must carry a
                // tag; a null tag throws here.
                transaction.addSharedElement(view, view.getTag().toString());
            }
        }
        // The replacement is not added to the back stack, so a back press with no handler leaves
        // the activity rather than returning to the previous fragment.
        transaction
                .replace(android.R.id.content, FragmentFactory.createFragment(fragmentId))
                .commit();
    }

    public void setBackHandler(BackHandler handler) {
        backHandler = handler;
    }

    private void applyLocale() {
        String locale = PrefsUtils.getString(this, "Localization", "");
        // An empty preference, which is also the default, keeps the device locale.
        if (!locale.isEmpty()) {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = new Locale(locale);
            res.updateConfiguration(conf, dm);
        }
    }
}
