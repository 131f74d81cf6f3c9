/*
 * Shared base for the app's fragments: it inflates the layout a subclass names in getLayoutId,
 * listens to rabbit responses for its whole lifetime, turns failed responses into dialogs, a
 * logout or silence, and offers helpers for progress dialogs, modal screens, camera capture,
 * toolbar and keyboard handling. modalHost is set in onActivityCreated only when the host activity
 * implements ModalHost, so showModal does nothing before then or in other activities. Most helpers
 * first check getContext() or getActivity() and do nothing when the fragment is detached.
 */
package ru.bellabex.carsharing.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.transition.ChangeBounds;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.dialogs.ActionDialog;
import ru.bellabex.carsharing.dialogs.ErrorDialog;
import ru.bellabex.carsharing.dialogs.ProgressDialog;
import ru.bellabex.carsharing.helpers.Logger;
import ru.bellabex.carsharing.helpers.MessageUtils;
import ru.bellabex.carsharing.helpers.NetworkUtils;
import ru.bellabex.carsharing.helpers.UserAccountHelper;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.services.rabbit.RabbitService;
import ru.bellabex.carsharing.smartwheels.R;

/**
 * Every instance listens for rabbit responses from onCreate() until onDestroy(); onResponse here handles only
 * failures, so subclasses should call super first.
 */
public abstract class BaseFragment extends Fragment implements ErrorDialog.ErrorListener,
        RabbitReceiver.ResponseListener {

    /**
     * Null until onActivityCreated, and stays null when the activity is not a ModalHost.
     */
    private ModalHost modalHost;

    /**
     * Implemented by activities that can show a modal screen in place, with shared views passed
     * along for the transition.
     */
    public interface ModalHost {
        void showModal(int code, View... sharedViews);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to be called, which is where the home/up item is
        // handled.
        setHasOptionsMenu(true);

        // Shared views entering this fragment animate their position and size.
        setSharedElementEnterTransition(new ChangeBounds());

        // Paired with removeListener in onDestroy(); without that removal the rabbit listener list keeps
        // holding this fragment.
        App.getInstance().getRabbit().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        App.getInstance().getRabbit().removeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof ModalHost) {
            modalHost = (ModalHost) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home/up finishes the whole activity rather than popping a fragment; the event still
            // goes to super and its result is returned.
            finishActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty defaults so subclasses override only the ErrorDialog callbacks they need.
     */
    @Override
    public void onOk(int code) {
    }

    @Override
    public void onRepeat(int code) {
    }

    protected abstract int getLayoutId();

    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent msg) {
        // Successful responses are left to subclasses. On failure any progress dialog is dismissed
        // first; then 100 asks for an app update, 304 logs the user out, 106, 502, 600 and 4999
        // stay silent, and any other code shows an ErrorDialog, e.g. errorCode 401 leads to
        // showDialog(401).
        if (!success) {
            dismissProgress();
            switch (errorCode) {
                case 100:
                    ActionDialog.show(this, "need_update_app");
                    break;
                case 304:
                    UserAccountHelper.logout(getContext());
                    break;

                case 106:
                    break;

                case 502:
                case 600:
                    break;

                case 4999:
                    break;

                default:
                    showDialog(errorCode);
            }
        }
    }

    public void sendRabbitRequest(String message) {
        RabbitService.sendMessage(getContext(), message);
    }

    public void requestData(int code) {
        if (getContext() == null) {
            return;
        }

        // With no network, no progress dialog appears, only a long toast.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            ProgressDialog.showRequestProgress(this, code);
        } else {
            MessageUtils.showLongToast(getContext(), getString(R.string.no_internet_repeat_later));
        }
    }

    public void dismissProgress() {
        ProgressDialog.dismissProgress(getFragmentManager());
    }

    public void showDialog(int code) {
        // ErrorDialog needs a fragment manager, which is null when detached; the error is then
        // dropped.
        if (getFragmentManager() != null) {
            ErrorDialog.show(this, code);
        }
    }

    public void updateProgressMessage(String text) {
        // Nothing happens when getFragmentManager() returns null.
        if (getFragmentManager() != null) {
            ProgressDialog.updateMessage(getFragmentManager(), text);
        }
    }

    public void finishWithResult() {
        //This method called when you need to finish current Activity with the RESULT_OK result code

        if (getActivity() != null) {
            // setResult comes before finish so the caller receives RESULT_OK.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Starts a separate ModalActivity; showModal instead asks the host activity, and
     * startModalForResult reports back through onActivityResult.
     */
    public void openModal(int code, String... params) {
        if (getContext() != null) {
            ModalActivity.start(getContext(), code, params);
        }
    }

    public void showModal(int code, View... sharedViews) {
        if (modalHost != null) {
            modalHost.showModal(code, sharedViews);
        }
    }

    public void startModalForResult(int code, String... params) {
        // code is both the screen id under fragment_id and the request code, so onActivityResult
        // can tell which modal returned; support fragments need it to fit in the lower 16 bits.
        startActivityForResult(new Intent(getContext(), ModalActivity.class)
                        .putExtra("fragment_id", code)
                        .putExtra(Intent.EXTRA_TEXT, params),
                code);
    }

    public void capturePhoto(File file) {
        if (getContext() != null) {
            // The authority is the package name, so the app's FileProvider must be declared with
            // that authority and a path that covers file.
            Uri fileUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName(), file);

            Intent capturePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capturePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // Lets the camera app write the photo through the content URI.
            capturePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // With EXTRA_OUTPUT set, the photo is written to file rather than returned in the
            // result intent.
            startActivityForResult(capturePhotoIntent, 123);
        }
    }

    public boolean hasCameraPermission() {
        // When not granted, returns false at once and asks for CAMERA; the user's answer arrives
        // later in onRequestPermissionsResult with request code 123.
        boolean hasPermission = getContext() != null
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 123);
        }

        return hasPermission;
    }

    public void setTransitionName(View view, String name) {
        // The name is also stored as the view's tag so it can be read back with getTag.
        view.setTag(name);
        ViewCompat.setTransitionName(view, name);
    }

    public void hideKeyboard(View view) {
        if (getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hides the keyboard even if it was shown explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setupToolbar(Toolbar toolbar) {
        if (getActivity() == null) {
            return;
        }

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // Tints the back arrow with header_icon_tint; SRC_ATOP keeps the icon's shape and
            // replaces its colour.
            Drawable icon = getResources().getDrawable(R.drawable.ic_arrow_back_gray);
            icon.setColorFilter(getContext().getResources().getColor(R.color.header_icon_tint), PorterDuff.Mode.SRC_ATOP);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(icon);
        }
    }

    public void setAdjustResize() {
        if (getActivity() == null) {
            return;
        }
        // Resizes the whole activity window when the keyboard opens, not only this fragment, so
        // content above the keyboard stays visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void track(Object event) {
        // Events only go to the debug log.
        Logger.logDebug(event);
    }
}
