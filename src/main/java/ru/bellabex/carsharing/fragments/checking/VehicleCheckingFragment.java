/*
 * Runs the inspection screen for the current rent: it shows the car, collects the document
 * switches, exterior and interior scores and act consent, and keeps a gallery of captured photos.
 * Tapping begin sends a rent check, and each successful server response then uploads the next
 * pending photo, one at a time, until none remain and rent_driving is requested. Server answers
 * arrive through onResponse, keyed by type. They move this upload chain forward, react to the rent
 * state, and open or close the lock over BLE or through a yes/no dialog. A CountDownTimer shows
 * remaining or elapsed time and the cost, and photosUploaded, currentPhoto and uploadCount carry
 * state between the begin tap and the responses.
 */
package ru.bellabex.carsharing.fragments.checking;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CompoundButton;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.binding.CarCheckingBinding;
import ru.bellabex.carsharing.fragments.AppConfig;
import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.FileUtils;
import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.helpers.MessageUtils;
import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.CarPhoto;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.dialogs.ActionDialog;
import ru.bellabex.carsharing.dialogs.ErrorDialog;
import ru.bellabex.carsharing.services.ble.BleConnection;
import ru.bellabex.carsharing.services.ble.messages.AccessMessage;
import ru.bellabex.carsharing.services.ble.messages.AckMessage;
import ru.bellabex.carsharing.services.ble.messages.Message;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;

/**
 * Back presses come in through handleBack, and the gallery adapter reports photo removals through
 * onCountChanged.
 */
public class VehicleCheckingFragment extends BaseFragment implements ModalActivity.BackHandler, PhotoAdapter.OnCountChangedListener {

    /**
     * Shared Rent instance, read for the car, rent id, state, price and timer values.
     */
    private Rent rentSession;
    private CarCheckingBinding binding;
    /**
     * Its order is the upload order, because uploadNextPhoto scans it from index 0.
     */
    private PhotoAdapter photoAdapter;
    /**
     * At most one timer ticks, because startTimer cancels the previous one before creating
     * another.
     */
    private CountDownTimer timer;
    /**
     * Set once every photo is sent. Later begin taps skip the check and uploads and go straight to
     * startRent.
     */
    private boolean photosUploaded;
    /**
     * Photo whose upload request is in flight; the next successful response marks it uploaded. It
     * is cleared on failure so a failed photo is not marked.
     */
    private CarPhoto currentPhoto;
    /**
     * Name given to the last capture, kept until the camera result arrives so the same name is
     * added to the gallery.
     */
    private String photoTag;
    /**
     * Created in onViewCreated, so posted work runs on that thread; closeLock uses it for UI
     * updates from BLE state changes.
     */
    private Handler handler;
    /**
     * Decides the two-photo minimum, the Bluetooth check on begin and which inputs are hidden.
     */
    private boolean scooter;

    /**
     * 1-based number shown in the upload message. It is reset to 1 when a check or upload fails.
     */
    private int uploadCount = 1;

    /**
     * Both scores start at 3, the same value the good buttons set, and are sent as text in the
     * rent check.
     */
    private int interiorScore = 3;
    private int exteriorScore = 3;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        binding = DataBindingUtil.bind(v);
        handler = new Handler();
        rentSession = Rent.getInstance();

        Car car = rentSession.getCar();
        // Evaluated once here; the field is not recomputed later.
        scooter = VehicleRegistry.isSmartVehicle(car);

        binding.carName.setText(car.getManufacturerModel());
        // In the smartwheels flavour the begin button starts disabled, and the act checkbox below
        // does not enable it.
        if ("smartwheels".equals(App.flavorName)) {
            binding.beginRenting.setEnabled(false);
        }

        VehicleRegistry.loadImage(binding.carImage,
                VehicleRegistry.isSmartVehicle(car),
                car.getManufacturerModel(),
                car.getPhotoPath(),
                car.getPhotoCreatedAt(), false);

        // This AppCompat switch is process-wide, not limited to this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        binding.actCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!"smartwheels".equals(App.flavorName)) {
                    binding.beginRenting.setEnabled(isChecked);
                }
            }
        });
        // Request 15 opens the act screen; an OK result ticks actCheckBox in onActivityResult, and
        // that listener then enables begin in other flavours.
        v.findViewById(R.id.act_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startModalForResult(15);
            }
        });

        // Guards run in order: the photo minimum, then Bluetooth, then start or check. A scooter
        // with one photo only gets the snackbar, even with Bluetooth off.
        binding.beginRenting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scooter && photoAdapter.getItemCount() < 2) {
                    MessageUtils.makeSnackbar(v, getString(R.string.make_min_two_photos_scooter)).show();
                    return;
                }

                if (scooter && !BleConnection.isBluetoothEnabled()) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // onActivityResult has no case for 365, so after enabling Bluetooth the user
                    // taps begin again.
                    startActivityForResult(intent, 365);
                    return;
                }

                // Once every photo has gone up, a retry skips the check and the uploads and only
                // asks to start the rent.
                if (photosUploaded) {
                    startRent();
                } else {
                    requestData(2);
                    // The three switches and both scores are sent as strings such as "true" or
                    // "3". The success of the rent_check response then starts uploadNextPhoto.
                    sendRabbitRequest(RabbitRequest.rentCheck(
                            rentSession.getRentId(),
                            String.valueOf(binding.switchSts.isChecked()),
                            String.valueOf(binding.switchOsago.isChecked()),
                            String.valueOf(binding.switchDocuments.isChecked()),
                            "false",
                            "false",
                            String.valueOf(exteriorScore),
                            String.valueOf(interiorScore),
                            "true",
                            ""));
                }
            }
        });

        // Close and back both lead to the same confirmation dialog.
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmRentFinish();
            }
        });
        binding.gallery.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.gallery.setLayoutManager(layoutManager);
        photoAdapter = new PhotoAdapter();
        // Lets the adapter report when the gallery becomes empty, so the large add-photo button
        // can come back.
        photoAdapter.setListener(this);
        binding.gallery.setAdapter(photoAdapter);
        binding.carCheckingAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
            }
        });
        binding.buttonAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
            }
        });

        // Each set of three buttons acts like a radio group: a tap shows only its own shadow,
        // gives the others the inactive background and sets the score to 1, 2 or 3.
        binding.appearanceBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.shadowAppearanceBad.setVisibility(View.VISIBLE);
                binding.shadowAppearanceNotBad.setVisibility(View.INVISIBLE);
                binding.shadowAppearanceGood.setVisibility(View.INVISIBLE);
                binding.appearanceBad.setBackground(getResources().getDrawable(R.drawable.back_smile_bad));
                binding.appearanceNotBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.appearanceGood.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                exteriorScore = 1;
            }
        });
        binding.appearanceNotBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.shadowAppearanceBad.setVisibility(View.INVISIBLE);
                binding.shadowAppearanceNotBad.setVisibility(View.VISIBLE);
                binding.shadowAppearanceGood.setVisibility(View.INVISIBLE);
                binding.appearanceBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.appearanceNotBad.setBackground(getResources().getDrawable(R.drawable.back_smile_not_bad));
                binding.appearanceGood.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                exteriorScore = 2;
            }
        });
        binding.appearanceGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.shadowAppearanceBad.setVisibility(View.INVISIBLE);
                binding.shadowAppearanceNotBad.setVisibility(View.INVISIBLE);
                binding.shadowAppearanceGood.setVisibility(View.VISIBLE);
                binding.appearanceBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.appearanceNotBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.appearanceGood.setBackground(getResources().getDrawable(R.drawable.back_smile_good));
                exteriorScore = 3;
            }
        });

        // Same pattern for the interior, writing interiorScore.
        binding.interiorBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.shadowInteriorBad.setVisibility(View.VISIBLE);
                binding.shadowInteriorNotBad.setVisibility(View.INVISIBLE);
                binding.shadowInteriorGood.setVisibility(View.INVISIBLE);
                binding.interiorBad.setBackground(getResources().getDrawable(R.drawable.back_smile_bad));
                binding.interiorNotBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.interiorGood.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                interiorScore = 1;
            }
        });
        binding.interiorNotBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.shadowInteriorBad.setVisibility(View.INVISIBLE);
                binding.shadowInteriorNotBad.setVisibility(View.VISIBLE);
                binding.shadowInteriorGood.setVisibility(View.INVISIBLE);
                binding.interiorBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.interiorNotBad.setBackground(getResources().getDrawable(R.drawable.back_smile_not_bad));
                binding.interiorGood.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                interiorScore = 2;
            }
        });
        binding.interiorGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.shadowInteriorBad.setVisibility(View.INVISIBLE);
                binding.shadowInteriorNotBad.setVisibility(View.INVISIBLE);
                binding.shadowInteriorGood.setVisibility(View.VISIBLE);
                binding.interiorBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.interiorNotBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.interiorGood.setBackground(getResources().getDrawable(R.drawable.back_smile_good));
                interiorScore = 3;
            }
        });

        // Scooters hide the document switches and the interior rating. interiorScore then keeps
        // its default of 3 and is still sent in the check.
        if (scooter) {
            binding.switchSts.setVisibility(View.GONE);
            binding.switchOsago.setVisibility(View.GONE);
            binding.switchDocuments.setVisibility(View.GONE);
            binding.cleanlinessInterior.setVisibility(View.GONE);
            binding.interiorBad.setVisibility(View.GONE);
            binding.interiorNotBad.setVisibility(View.GONE);
            binding.interiorGood.setVisibility(View.GONE);
            binding.shadowInteriorBad.setVisibility(View.GONE);
            binding.shadowInteriorNotBad.setVisibility(View.GONE);
            binding.shadowInteriorGood.setVisibility(View.GONE);
            binding.dividerFirst.setVisibility(View.GONE);
            binding.dividerSecond.setVisibility(View.GONE);
            binding.dividerThird.setVisibility(View.GONE);
            binding.dividerFourth.setVisibility(View.GONE);
            binding.dividerBig.setText(R.string.label_scooter_checking_estimate_cleanliness);
            binding.cleanlinessLabel.setVisibility(View.GONE);
            binding.includedLicensePlate.divider.setVisibility(View.GONE);
            // Plate text comes from car.getLicencePlate(): spaced out for scooters, split into number
            // and suffix otherwise.
            binding.includedLicensePlate.number.setText(FormatUtils.spaceCharacters(car.getLicencePlate()));
            binding.textViewScooterPhotoHint.setVisibility(View.VISIBLE);
        } else {
            if ("smartwheels".equals("karkar") || "smartwheels".equals("voronacar")) {
                binding.icInfo.setVisibility(View.VISIBLE);
                binding.info.setVisibility(View.VISIBLE);
            }
            // For other vehicles the plate is split into a formatted number and the text left
            // after stripPrefix.
            binding.includedLicensePlate.number.setText(FormatUtils.formatPlateNumber(car.getLicencePlate()));
            binding.includedLicensePlate.region.setText(FormatUtils.stripPrefix(car.getLicencePlate()));
        }

        // Started as soon as the view exists; a rent_state of 7 restarts it with fresh values.
        startTimer();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Casts the host to ModalActivity, so any other host activity throws here.
        if (getActivity() != null) {
            ((ModalActivity) getActivity()).setBackHandler(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer keeps counting while the screen is paused (e.g. behind the camera) and stops
        // with the view it updates.
        cancelTimer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK, such as a cancelled camera, change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 15:
                    // Ticking by code fires the checkbox listener, just as a tap does.
                    binding.actCheckBox.setChecked(true);
                    break;
                case 123:
                    // The large add button hides after the first capture; onCountChanged shows it
                    // again only when the count drops back to 0.
                    binding.buttonAddPhoto.setVisibility(View.GONE);
                    photoAdapter.addPhoto(photoTag);
                    binding.gallery.smoothScrollToPosition(photoAdapter.getItemCount() - 1);
                    break;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted camera permission for request 123 retries the capture; other grants and
        // denials are ignored.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];

            if (permission.equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    case 123:
                        takePhoto();
                        break;
                }
            }
        }
    }

    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent data) {
        super.onResponse(type, success, errorCode, data);

        // Switching on a String throws NullPointerException when type is null.
        switch (type) {
            case "rent_state":
                if (success) {
                    // Only states 3, 4, 7 and 5 are handled. Any other state leaves the progress and
                    // timer as they are. rent_driving is answered with 3 (driving) or 4 (parking).
                    switch (rentSession.getState()) {
                        case 3:
                        case 4: {
                            // The timer is cancelled before the screen closes, so it no longer
                            // writes to the views.
                            dismissProgress();
                            cancelTimer();
                            finishWithResult();
                            break;
                        }
                        case 7:
                            // startTimer reads the remaining seconds and inspection flags again,
                            // so the display jumps to the new values.
                            startTimer();
                            break;
                        case 5:
                            // State 5 closes the whole activity through finishActivity rather than
                            // returning a result.
                            dismissProgress();
                            finishActivity();
                            break;
                    }
                }
                break;
            case "lock_open":
                if (success) {
                    // On success, data must carry the lock id, MAC and password extras; they go
                    // straight to openLock or closeLock.
                    openLock(
                            data.getStringExtra("lock_id"),
                            data.getStringExtra("lock_mac"),
                            data.getStringExtra("lock_password")
                    );
                }
                break;
            case "lock_close":
                if (success) {
                    closeLock(
                            data.getStringExtra("lock_id"),
                            data.getStringExtra("lock_mac"),
                            data.getStringExtra("lock_password")
                    );
                }
                break;
            case "rent_check":
                if (success) {
                    // A successful check starts the upload chain. currentPhoto is null here on a
                    // first try and after a failure, so nothing is marked yet.
                    uploadNextPhoto();
                } else {
                    // On failure the next begin tap sends the check again, and the counter
                    // restarts at 1 for the photos still pending.
                    currentPhoto = null;
                    uploadCount = 1;
                }
                break;
            case "image_upload":
                if (success) {
                    // Each successful upload marks the photo just sent and sends the next one, so
                    // three pending photos take three image_upload answers before startRent.
                    uploadNextPhoto();
                } else {
                    currentPhoto = null;
                    uploadCount = 1;
                }
        }
    }

    @Override
    public void handleBack() {
        confirmRentFinish();
    }

    @Override
    public void onCountChanged(int count) {
        // Only an empty gallery needs the large button; for other counts the horizontal list
        // stays.
        if (count == 0) {
            binding.buttonAddPhoto.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRepeat(int code) {
        // Whatever the code, the rent finish is attempted.
        super.onRepeat(code);
        finishRent();
    }

    public void finishRent() {
        // Blocks only when the rent has a smart vehicle and Bluetooth is off.
        if (Rent.getInstance().hasSmartVehicle() && !BleConnection.isBluetoothEnabled()) {
            MessageUtils.showLongToast(getContext(), getString(R.string.bluetooth_disabled));
            return;
        }

        // The finish request goes through Rent.sendRentFinish with this fragment's context.
        requestData(8);
        Rent.sendRentFinish(getContext());
    }

    // Uploads the first photo not yet sent; once none is left, the check is finished.
    private void uploadNextPhoto() {
        // Marks the photo whose upload has just been answered successfully.
        if (currentPhoto != null) {
            currentPhoto.markUploaded();
        }
        // The scan restarts at index 0 each call and sends the first photo whose isPending is
        // true.
        for (int i = 0; i < photoAdapter.getItemCount(); i++) {
            currentPhoto = photoAdapter.getPhoto(i);
            if (currentPhoto.isPending()) {
                // Post-increment, so the messages read 1, 2, 3.
                updateProgressMessage(getString(R.string.upload_photo_format, String.valueOf(uploadCount++)));
                sendRabbitRequest(RabbitRequest.imageUpload(
                        2,
                        0,
                        currentPhoto.getImageHex(getContext()),
                        rentSession.getRentId()
                ));
                // Only one upload is in flight; the next step waits for the image_upload response.
                return;
            }
        }
        // Reached when no photo is pending, including an empty gallery for cars, which have no
        // minimum.
        photosUploaded = true;
        startRent();
    }

    private void startRent() {
        // The rent_driving answer comes back as rent_state and is handled in onResponse.
        requestData(10);
        sendRabbitRequest(RabbitRequest.rentDriving());
    }

    private void openLock(final String lockId, final String mac, final String password) {
        // With useLockStub the user confirms the lock by hand; otherwise it goes over BLE. The
        // dialog is not cancelable, so it closes only through a button that sends a response.
        if (AppConfig.useLockStub) {
            new AlertDialog.Builder(getContext())
                    .setMessage("Замок открылся?")
                    .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendRabbitRequest(RabbitRequest.lockAllowed(lockId, "UNBLOCK_LOCK"));
                        }
                    })
                    .setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendRabbitRequest(RabbitRequest.lockRejected(lockId, "UNBLOCK_LOCK"));
                        }
                    })
                    .setCancelable(false)
                    .create().show();
        } else {
            // Acknowledgement path: a positive AckMessage allows the unlock, a negative one
            // rejects it and shows error 1234. Other message types are ignored.
            new BleConnection(getContext(), mac, password, new BleConnection.Callback() {
                @Override
                public void onMessageReceived(Message message) {
                    if (message instanceof AckMessage) {
                        if (((AckMessage) message).isAcknowledged()) {
                            sendRabbitRequest(RabbitRequest.lockAllowed(lockId, "UNBLOCK_LOCK"));
                        } else {
                            sendRabbitRequest(RabbitRequest.lockRejected(lockId, "UNBLOCK_LOCK"));
                            ErrorDialog.show(VehicleCheckingFragment.this, 1234);
                        }
                    }
                }

                @Override
                public void onStateChanged(int state) {
                    // Any reported state change counts as a failure and sends a rejection. State 1
                    // asks to enable Bluetooth with request 365, and every other state shows error
                    // 1234.
                    dismissProgress();
                    sendRabbitRequest(RabbitRequest.lockRejected(lockId, "UNBLOCK_LOCK"));
                    if (state == 1) {
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(intent, 365);
                    } else {
                        ErrorDialog.show(VehicleCheckingFragment.this, 1234);
                    }
                }
            }).connectWithAck();
        }
    }

    /**
     * Mirrors openLock for BLOCK_LOCK, with a manual yes/no dialog or a BLE access exchange. A
     * denied AccessMessage rejects and shows the lock-not-closed toast.
     */
    private void closeLock(final String lockId, final String mac, final String password) {
        if (AppConfig.useLockStub) {
            new AlertDialog.Builder(getContext())
                    .setMessage("Замок закрылся?")
                    .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendRabbitRequest(RabbitRequest.lockAllowed(lockId, "BLOCK_LOCK"));
                        }
                    })
                    .setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendRabbitRequest(RabbitRequest.lockRejected(lockId, "BLOCK_LOCK"));
                        }
                    })
                    .setCancelable(false)
                    .create().show();
        } else {
            new BleConnection(getContext(), mac, password, new BleConnection.Callback() {
                @Override
                public void onMessageReceived(Message message) {
                    if (message instanceof AccessMessage) {
                        if (((AccessMessage) message).isGranted()) {
                            sendRabbitRequest(RabbitRequest.lockAllowed(lockId, "BLOCK_LOCK"));
                        } else {
                            sendRabbitRequest(RabbitRequest.lockRejected(lockId, "BLOCK_LOCK"));
                            MessageUtils.showLongToast(getContext(), getString(R.string.lock_not_closed));
                        }
                    }
                }

                @Override
                public void onStateChanged(final int state) {
                    // The UI work is posted through handler, while the rejection below is sent at
                    // once. States other than 1 and 3 only dismiss the progress.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            switch (state) {
                                case 1:
                                    MessageUtils.showLongToast(getContext(), getString(R.string.bluetooth_disabled));
                                    break;
                                case 3:
                                    MessageUtils.showLongToast(getContext(), getString(R.string.lock_not_closed));
                                    break;
                            }
                        }
                    });

                    sendRabbitRequest(RabbitRequest.lockRejected(lockId, "BLOCK_LOCK"));
                }
            }).connectWithAccess();
        }
    }

    private void confirmRentFinish() {
        // Opens the action dialog under the key rent_finish_inspection.
        ActionDialog.show(this, "rent_finish_inspection");
    }

    /**
     * Only startTimer calls this, and nothing here sets the colours back.
     */
    private void setTimerRed() {
        binding.minutes.setTextColor(getResources().getColor(R.color.red_timer));
        binding.seconds.setTextColor(getResources().getColor(R.color.red_timer));
    }

    private void setMinutes(int minutes) {
        // Pads to two digits, so 5 shows as "05"; 100 or more shows all of its digits.
        binding.minutes.setText(String.format(Locale.getDefault(), "%02d", minutes));
    }

    private void setSeconds(int seconds) {
        // Adds the colon and pads to two digits, so 7 shows as ":07".
        binding.seconds.setText(String.format(Locale.getDefault(), ":%02d", seconds));
    }

    private void setCost() {
        // Read again on every tick, so price changes in rentSession appear within a second.
        binding.cost.setText(String.valueOf(rentSession.getPriceRubles()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vehicle_checking;
    }

    private void takePhoto() {
        // Without camera permission or a context, nothing happens here; onRequestPermissionsResult
        // retries after the camera is granted for request 123.
        if (hasCameraPermission() && getContext() != null) {
            // The name uses the current count, so with two photos in the gallery the file is
            // check_photo_2.
            photoTag = "check_photo_" + photoAdapter.getItemCount();
            capturePhoto(FileUtils.getExternalFile(getContext(), photoTag));
        }
    }

    private void cancelTimer() {
        // Does nothing if no timer was ever started; the cancelled timer stays referenced.
        if (timer != null) {
            timer.cancel();
        }
    }

    // Counts down during the inspection, otherwise counts up.
    private void startTimer() {
        // Cancelling first stops an older timer from writing over the new values.
        cancelTimer();
        // An array lets the anonymous timer change the counter; only index 0 is read or changed.
        final int[] remaining = {rentSession.getRemainingSeconds(), rentSession.getRemainingSeconds()};
        if (rentSession.isInspectionOverdraft()) {
            setTimerRed();
        }
        // During the inspection the duration is the remaining seconds, so 600 gives 600000 ms of
        // one-second ticks. Otherwise the duration is the current epoch milliseconds taken as
        // seconds, which keeps counting up for a very long time. onFinish does nothing.
        timer = new CountDownTimer(TimeUnit.SECONDS.toMillis(rentSession.isInspection() ? remaining[0] : System.currentTimeMillis()), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer calls onTick at start as well, so with 125 seconds remaining the
                // first display is already 124, shown as "02" and ":04".
                if (rentSession.isInspection()) {
                    remaining[0]--;
                } else {
                    // When counting up, remaining[0] starts from getRemainingSeconds and grows by
                    // one each tick.
                    remaining[0]++;
                }
                // Splits whole seconds, so 125 shows as minutes 2 and seconds 5.
                setMinutes(remaining[0] / 60);
                setSeconds(remaining[0] % 60);
                setCost();
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

}
