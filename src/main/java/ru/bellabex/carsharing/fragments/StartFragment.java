/*
 * Splash screen that loops a logo video and moves a progress bar through a chain of rabbit
 * requests before leaving. After a successful device connection a logged-in user goes through
 * user_state, rate_list and rent_list. Each success sends the next request and moves the bar to
 * 33, 66, 85 and then 100, while a logged-out user goes straight to 100. When an animation ends
 * with the bar at 100, navigateNext runs once, guarded by finished, and uses state to show the
 * login modal or open the main screen. In the smartwheels flavor, demo data is seeded and the bar
 * animates to 100 without waiting for the server.
 */
package ru.bellabex.carsharing.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.activities.main.MainActivity;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.helpers.PrefsUtils;
import ru.bellabex.carsharing.helpers.UserAccountHelper;
import ru.bellabex.carsharing.model.CardRepository;
import ru.bellabex.carsharing.model.TariffRegistry;
import ru.bellabex.carsharing.model.fine.Fine;
import ru.bellabex.carsharing.model.fine.FineRepository;
import ru.bellabex.carsharing.model.rent.AppState;
import ru.bellabex.carsharing.model.rent.Rent;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.services.rabbit.RabbitService;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.views.LoadingVideoView;

public class StartFragment extends BaseFragment {

    /**
     * Set on the first navigateNext call so later animations that end at 100 don't navigate again.
     */
    private boolean finished;
    private boolean loggedIn;
    private ProgressBar progressBar;
    private TextView connectionText;
    /**
     * Counts server_connection responses; the error text appears from the second one on.
     */
    private int connectionErrors;
    // 0 - show login, 1 - open main screen, 2 - just close
    private int state;
    private View logoView;
    private LoadingVideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentFactory.setFragmentId(getActivity(), 0);

        // The smartwheels flavor reads login from the stored "logged" preference, default false;
        // other flavors check for an account.
        if ("smartwheels".equals(App.flavorName)) {
            loggedIn = PrefsUtils.getBoolean(getContext(), "logged", false);
        } else {
            loggedIn = UserAccountHelper.hasAccount(getContext());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        logoView = view.findViewById(R.id.imageLogo);
        connectionText = view.findViewById(R.id.textViewConnection);
        progressBar = view.findViewById(R.id.progressBar);

        videoView = view.findViewById(R.id.videoLogo);

        // With the switch value "smartwheels", startLogoVideo always runs here.
        switch ("smartwheels") {
            case "storlet":
            case "zvezdacar":
            case "bestcar":
            case "voronacar":
            case "smartwheels":
            case "karkar":
                startLogoVideo();
                break;
            default:
        }

        // Tags the logo as shared element "imageLogo"; navigateNext passes this view to showModal
        // for the login transition.
        setTransitionName(logoView, "imageLogo");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set here, after onCreate filled loggedIn, and read later by navigateNext.
        state = loggedIn ? 1 : 0;

        if ("smartwheels".equals(App.flavorName)) {
            // Add demo data
            TariffRegistry.getInstance().loadDefaults();
            CardRepository.getInstance().seedDemoCards();
            // The sample rent is appended each time this runs, while fines are cleared first and
            // then replaced.
            AppState.getInstance().rents.add(Rent.createSample());
            FineRepository.getInstance().fines.clear();
            FineRepository.getInstance().fines.addAll(Fine.createSampleFines());
            // With demo data in place, loading completes without a server round trip.
            animateProgress(100);
        }

        // Replays a successful device_connection locally when RabbitService is already subscribed,
        // so the request chain starts without waiting for that event.
        if (RabbitService.isSubscribed()) {
            onResponse("device_connection", true, 0, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    public void onResume() {
        switch ("smartwheels") {
            case "storlet":
            case "zvezdacar":
            case "bestcar":
            case "voronacar":
            case "smartwheels":
            case "karkar":
                // videoView was found in onViewCreated, which runs before onResume, so it is set
                // by now.
                videoView.start();
                break;
            default:
        }

        super.onResume();
    }

    private void startLogoVideo() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set once the player is prepared, so the logo repeats while the splash
                // is shown.
                mp.setLooping(true);
            }
        });

        videoView.setKeepScreenOn(true);
        // android.resource URI that points to the raw logo_video resource by its numeric id.
        videoView.setVideoPath("android.resource://" + getContext().getPackageName() + "/" + R.raw.logo_video);
        videoView.start();
        videoView.requestFocus();
    }

    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent msg) {
        // Super runs first: on failure it dismisses progress and handles the error code, and the
        // cases below only advance on success.
        super.onResponse(type, success, errorCode, msg);

        switch (type) {
            case "server_connection":
                // Counted on every server_connection response, success or not; e.g. the second one
                // makes the count 2 and shows the error text formatted with 2, while the first
                // shows nothing.
                connectionErrors ++;
                if (connectionErrors > 1) {
                    connectionText.setText(getString(R.string.connection_to_server_error_format, connectionErrors));
                }
                break;

            case "device_connection":
                if (success) {
                    if (loggedIn) {
                        animateProgress(33);

                        sendRabbitRequest(RabbitRequest.userState());
                    } else {
                        animateProgress(100);
                    }

                    // Clears any earlier connection error text.
                    connectionText.setText("");
                }
                break;

            case "user_state":
                if (success) {
                    animateProgress(66);
                    sendRabbitRequest(RabbitRequest.rateList());
                }
                break;

            case "rate_list":
                if (success) {
                    animateProgress(85);
                    sendRabbitRequest(RabbitRequest.rentList());
                }
                break;

            case "rent_list":
                if (success) {
                    animateProgress(100);
                }
                break;
        }
    }

    private void animateProgress(int to) {
        // Starts from the bar's current value, so each step continues where the last stopped;
        // every step takes 500 ms.
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progressBar.getProgress(), to);
        progressAnimator.setDuration(500);
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reads the bar's actual value, so only a step that leaves it at 100 navigates;
                // steps that end at 33, 66 or 85 do nothing.
                if (progressBar.getProgress() == 100) {
                    navigateNext();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        progressAnimator.start();
    }

    private void navigateNext() {
        if (finished) {
            return;
        }
        finished = true;

        switch (state) {
            case 0:
                // Shows login modal 1 through the host activity with the logo as shared view;
                // nothing happens when the activity is not a ModalHost.
                showModal(1, logoView);
                break;

            case 1:
                // finished is already true, so if getContext() is null here navigation is never retried.
                if (getContext() == null) {
                    return;
                }
                // Opens the main screen, then finishes the splash activity so Back does not return
                // to it.
                MainActivity.start(getContext());
                finishActivity();
                break;

            case 2:
                if (getContext() == null) {
                    return;
                }
                finishActivity();
                break;
        }
    }

}
