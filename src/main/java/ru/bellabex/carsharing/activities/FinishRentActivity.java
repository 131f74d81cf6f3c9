/*
 * Final screen of a rent. It shows the bill from RentBill and collects fuel and liquid toggles,
 * cleanliness and condition ratings, a comment and photos, then reports them through the Rabbit
 * messaging service. Pressing done sends a rent_check request. Replies come back through
 * onResponse, which either closes the screen or drives a chain of image_upload requests, sent one
 * at a time until none is left. For cars, photos go into a horizontal gallery adapter. When Rent
 * reports a smart vehicle, the car-only controls are hidden, and in driving mode two photo views
 * must both be filled before done is enabled. photoName, photoId and uploadCounter carry state
 * from a camera capture to its result and on through the upload replies.
 */
package ru.bellabex.carsharing.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ScrollView;

import java.io.File;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.binding.PhotoDetailsBinding;
import ru.bellabex.carsharing.dialogs.ProgressDialog;
import ru.bellabex.carsharing.fragments.checking.PhotoAdapter;
import ru.bellabex.carsharing.helpers.FileUtils;
import ru.bellabex.carsharing.helpers.MessageUtils;
import ru.bellabex.carsharing.model.CarPhoto;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.model.RentBill;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.services.rabbit.RabbitService;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.ui.DensityUtils;
import ru.bellabex.carsharing.views.PhotoView;

public class FinishRentActivity extends AppCompatActivity implements RabbitReceiver.ResponseListener, PhotoView.OnPhotoLoadListener, PhotoView.OnPhotoRemoveListener {

    /**
     * Set in onCreate from Rent.hasSmartVehicle(); it chooses between the gallery flow and the
     * two-view photo flow in capture, result and reply handling.
     */
    private boolean scooterMode;
    /**
     * Which of the two photo views the current capture is for, 10 or 11; in scooter mode it also
     * names the capture file.
     */
    private int photoId;
    private PhotoDetailsBinding binding;
    /**
     * Toggle states, sent as "true" or "false" by submitRent.
     */
    private boolean fuelSelected;
    private boolean liquidSelected;
    /**
     * Ratings from 1 (sad smile) to 3 (happy smile). They stay 3 until a smile is tapped, so the
     * interior row hidden in scooter mode always sends 3.
     */
    private int cleanlinessRating = 3;
    private int conditionRating = 3;
    /**
     * Two uses: in the gallery flow it is the number shown in the upload progress message,
     * starting at 1; in the scooter driving flow it counts upload steps and is reset to 0 in
     * onCreate.
     */
    private int uploadCounter = 1;
    private PhotoAdapter photoAdapter;
    /**
     * Pixel height of the statistics group when expanded, computed once from 88 dp in
     * setupExpandButton.
     */
    private int expandedHeight;
    /**
     * File name of the gallery capture in progress; set in takePhoto and read back in
     * onActivityResult.
     */
    private String photoName;
    /**
     * Photo whose upload request is in flight; null before the first upload and after a failed
     * one.
     */
    private CarPhoto currentPhoto;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FinishRentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_finish_rent);
        // Registered here and removed in onDestroy, so Rabbit replies reach this activity only
        // while it exists.
        App.getInstance().getRabbit().addListener(this);
        binding.buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRent();
            }
        });

        RentBill rentBill = RentBill.getInstance();
        binding.paidWithBonusesValue.setText(rentBill.getBonusesSpentText());
        // Trip and waiting lines fill the same format with a minute count and a credit text.
        binding.tripValue.setText(getString(R.string.mins_rub_format, rentBill.getDrivingTime(), rentBill.getDrivingCreditText()));
        binding.waitingValue.setText(getString(R.string.mins_rub_format, rentBill.getParkingTime(), rentBill.getParkingCreditText()));
        binding.sumValue.setText(rentBill.getCreditText());

        // Order matters: setupToggles sets the gas icon, and the scooter branch below replaces it
        // with the battery icon afterwards. Running the setup after the branch would undo that
        // swap.
        setupSmileRatings();
        setupToggles();
        setupPhotoButton();
        setupExpandButton();

        // A fixed size lets the RecyclerView skip measuring itself again each time the adapter
        // contents change.
        binding.gallery.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        binding.gallery.setLayoutManager(layoutManager);
        photoAdapter = new PhotoAdapter();
        binding.gallery.setAdapter(photoAdapter);

        scooterMode = Rent.getInstance().hasSmartVehicle();
        if (scooterMode) {
            binding.waitingDivider.setVisibility(View.GONE);
            binding.waitingValue.setVisibility(View.GONE);
            binding.labelWaiting.setVisibility(View.GONE);
            binding.waitingRuble.setVisibility(View.GONE);
            binding.cleanlinessInterior.setVisibility(View.GONE);
            binding.shadowInteriorGood.setVisibility(View.GONE);
            binding.interiorGood.setVisibility(View.GONE);
            binding.shadowInteriorNotBad.setVisibility(View.GONE);
            binding.interiorNotBad.setVisibility(View.GONE);
            binding.shadowInteriorBad.setVisibility(View.GONE);
            binding.interiorBad.setVisibility(View.GONE);
            binding.liquidLabel.setVisibility(View.GONE);
            binding.groupLiquid.setVisibility(View.GONE);
            binding.fuelImage.setImageResource(R.drawable.ic_battery_grey);
            binding.fuelLabel.setText(R.string.label_trip_details_fuel_over_scooter);
            String cleanLabelText = getString(R.string.label_scooter_checking_estimate_cleanliness);
            // Drops the first and last character of the resource string; for example, a
            // 12-character string keeps its characters 1 through 10. The string needs at least two
            // characters, or substring throws.
            binding.cleanlinessLabel.setText(cleanLabelText.substring(1, cleanLabelText.length() - 1));
            binding.gallery.setVisibility(View.GONE);
            binding.tripDetailsAddPhoto.setVisibility(View.GONE);

            // Driving mode needs two photos: done stays disabled until onPhotoLoaded finds both
            // views ready, and uploadCounter starts at 0 so onResponse steps through both uploads.
            if (Rent.getInstance().isDrivingMode()) {
                binding.buttonDone.setEnabled(false);
                binding.textViewStepDescription.setVisibility(View.VISIBLE);
                binding.photoView1.setVisibility(View.VISIBLE);
                binding.photoView2.setVisibility(View.VISIBLE);
                uploadCounter = 0;
                // These names match the photoId values that takePhoto uses as capture file names
                // in scooter mode, so capture 10 writes file "10", which photoView1 is set to.
                binding.photoView1.setFileName("10");
                binding.photoView2.setFileName("11");
                binding.photoView1.setOnPhotoRemoveListener(this);
                binding.photoView2.setOnPhotoRemoveListener(this);
                binding.photoView1.setOnPhotoLoadListener(this);
                binding.photoView2.setOnPhotoLoadListener(this);
                binding.photoView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photoId = 10;
                        takePhoto();
                        MessageUtils.showLongToast(FinishRentActivity.this, getString(R.string.scooter_finish_rent_step_2_1));
                    }
                });
                binding.photoView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photoId = 11;
                        MessageUtils.showLongToast(FinishRentActivity.this, getString(R.string.scooter_finish_rent_step_2_2));
                        takePhoto();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().getRabbit().removeListener(this);
    }

    private void setupExpandButton() {
        // The 22 dp top margin below belongs to the same expanded state.
        expandedHeight = DensityUtils.dpToPx(this, 88.0F);
        final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.groupForHiding.getLayoutParams();
        binding.hideStatisticsButton.setImageResource(R.drawable.ic_arrow_down);

        binding.hideStatisticsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group's measured height picks the direction: 0 means collapsed, so it
                // expands; any other height collapses it. From collapsed, the height animates from
                // 0 to expandedHeight and the top margin from 0 to 22 dp.
                boolean toExpand = binding.groupForHiding.getMeasuredHeight() == 0;
                ValueAnimator height = ValueAnimator.ofInt(toExpand ? 0 : expandedHeight,
                        toExpand ? expandedHeight : 0);
                height.setDuration(200);
                height.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Both animators write into the same params object and apply it again, so
                        // each frame carries the latest height and margin together.
                        params.height = (int) animation.getAnimatedValue();
                        binding.groupForHiding.setLayoutParams(params);
                    }
                });

                ValueAnimator margin = ValueAnimator.ofInt(toExpand ? 0 : DensityUtils.dpToPx(FinishRentActivity.this, 22.0F),
                        toExpand ? DensityUtils.dpToPx(FinishRentActivity.this, 22.0F) : 0);
                margin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        params.topMargin = (int) animation.getAnimatedValue();
                        binding.groupForHiding.setLayoutParams(params);
                    }
                });
                // The arrow icon changes only when the margin animation ends; both animations last
                // 200 ms, so this is the end of the whole move.
                margin.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        binding.hideStatisticsButton.setImageResource(toExpand
                                ? R.drawable.ic_arrow_up
                                : R.drawable.ic_arrow_down);
                    }
                });
                margin.setDuration(200);

                AnimatorSet set = new AnimatorSet();
                // play(...).with(...) runs the height and margin animations at the same time.
                set.play(height).with(margin);
                set.start();
            }
        });
    }

    private void setupPhotoButton() {
        binding.tripDetailsAddPhoto.setImageResource(R.drawable.ic_add_a_photo);
        binding.tripDetailsAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
    }

    private void setupToggles() {
        binding.liquidImage.setImageResource(R.drawable.clean_liquid);
        binding.groupLiquid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state. Selected shows a white-tinted icon, the highlighted
                // circle and the shadow; deselected clears the tint, restores the disabled circle
                // and hides the shadow while keeping its space.
                if (!liquidSelected) {
                    binding.liquidImage.setColorFilter(getResources().getColor(R.color.white));
                    binding.liquidCircle.setBackground(getResources().getDrawable(R.drawable.back_liquid_over));
                    binding.liquidShadow.setVisibility(View.VISIBLE);
                    liquidSelected = true;
                } else {
                    binding.liquidImage.setColorFilter(null);
                    binding.liquidCircle.setBackground(getResources().getDrawable(R.drawable.finish_rent_circle_disabled));
                    binding.liquidShadow.setVisibility(View.INVISIBLE);
                    liquidSelected = false;
                }
            }
        });

        binding.fuelImage.setImageResource(R.drawable.gas);
        binding.groupFuel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flip for fuel; in scooter mode this acts on the battery icon set in
                // onCreate.
                if (!fuelSelected) {
                    binding.fuelImage.setColorFilter(getResources().getColor(R.color.white));
                    binding.fuelCircle.setBackground(getResources().getDrawable(R.drawable.back_fuel_over));
                    binding.fuelShadow.setVisibility(View.VISIBLE);
                    fuelSelected = true;
                } else {
                    binding.fuelImage.setColorFilter(null);
                    binding.fuelCircle.setBackground(getResources().getDrawable(R.drawable.finish_rent_circle_disabled));
                    binding.fuelShadow.setVisibility(View.INVISIBLE);
                    fuelSelected = false;
                }
            }
        });
    }

    private void setupSmileRatings() {
        binding.appearanceBad.setImageResource(R.drawable.smile_sad);
        binding.appearanceNotBad.setImageResource(R.drawable.smile);
        binding.appearanceGood.setImageResource(R.drawable.smile_happy);
        binding.interiorBad.setImageResource(R.drawable.smile_sad);
        binding.interiorNotBad.setImageResource(R.drawable.smile);
        binding.interiorGood.setImageResource(R.drawable.smile_happy);
        // Each smile tap shows only its own shadow and highlight and sets the other two to
        // inactive, so the row works like a radio group. The appearance row sets cleanlinessRating
        // to 1, 2 or 3.
        binding.appearanceBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.shadowAppearanceBad.setVisibility(View.VISIBLE);
                binding.shadowAppearanceNotBad.setVisibility(View.INVISIBLE);
                binding.shadowAppearanceGood.setVisibility(View.INVISIBLE);
                binding.appearanceBad.setBackground(getResources().getDrawable(R.drawable.back_smile_bad));
                binding.appearanceNotBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.appearanceGood.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                cleanlinessRating = 1;
            }
        });

        binding.appearanceNotBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.shadowAppearanceBad.setVisibility(View.INVISIBLE);
                binding.shadowAppearanceNotBad.setVisibility(View.VISIBLE);
                binding.shadowAppearanceGood.setVisibility(View.INVISIBLE);
                binding.appearanceBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.appearanceNotBad.setBackground(getResources().getDrawable(R.drawable.back_smile_not_bad));
                binding.appearanceGood.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                cleanlinessRating = 2;
            }
        });

        binding.appearanceGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.shadowAppearanceBad.setVisibility(View.INVISIBLE);
                binding.shadowAppearanceNotBad.setVisibility(View.INVISIBLE);
                binding.shadowAppearanceGood.setVisibility(View.VISIBLE);
                binding.appearanceBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.appearanceNotBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.appearanceGood.setBackground(getResources().getDrawable(R.drawable.back_smile_good));
                cleanlinessRating = 3;
            }
        });

        // The interior row works the same way for conditionRating.
        binding.interiorBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.shadowInteriorBad.setVisibility(View.VISIBLE);
                binding.shadowInteriorNotBad.setVisibility(View.INVISIBLE);
                binding.shadowInteriorGood.setVisibility(View.INVISIBLE);
                binding.interiorBad.setBackground(getResources().getDrawable(R.drawable.back_smile_bad));
                binding.interiorNotBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.interiorGood.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                conditionRating = 1;
            }
        });

        binding.interiorNotBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.shadowInteriorBad.setVisibility(View.INVISIBLE);
                binding.shadowInteriorNotBad.setVisibility(View.VISIBLE);
                binding.shadowInteriorGood.setVisibility(View.INVISIBLE);
                binding.interiorBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.interiorNotBad.setBackground(getResources().getDrawable(R.drawable.back_smile_not_bad));
                binding.interiorGood.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                conditionRating = 2;
            }
        });

        binding.interiorGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.shadowInteriorBad.setVisibility(View.INVISIBLE);
                binding.shadowInteriorNotBad.setVisibility(View.INVISIBLE);
                binding.shadowInteriorGood.setVisibility(View.VISIBLE);
                binding.interiorBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.interiorNotBad.setBackground(getResources().getDrawable(R.drawable.back_smile_unactive));
                binding.interiorGood.setBackground(getResources().getDrawable(R.drawable.back_smile_good));
                conditionRating = 3;
            }
        });
    }

    private void submitRent() {
        // The progress dialog stays up until finishRent dismisses it; the reply comes back to
        // onResponse as "rent_check".
        ProgressDialog.showProgress(getSupportFragmentManager(), 2);
        // Four fields are fixed "true"; the toggles and ratings go as strings. For example, fuel
        // switched on with no smile tapped sends "true" for fuel and "3" for both ratings. The
        // comment text is sent as typed.
        RabbitService.sendMessage(this, RabbitRequest.rentCheck(
                Rent.getInstance().getRentId(),
                "true",
                "true",
                "true",
                String.valueOf(fuelSelected),
                String.valueOf(liquidSelected),
                String.valueOf(cleanlinessRating),
                String.valueOf(conditionRating),
                "true",
                binding.commentField.getText().toString()
        ));
    }

    private void takePhoto() {
        // Without permission nothing is captured; onRequestPermissionsResult calls takePhoto again
        // once the user grants it.
        if (checkCameraPermission()) {
            // The name uses the current item count, so with two photos in the gallery the next
            // capture is "finish_photo_2". It is computed in scooter mode as well, although the
            // file there is named by photoId.
            photoName = "finish_photo_" + photoAdapter.getItemCount();
            launchCamera(FileUtils.getExternalFile(this,
                    scooterMode
                            ? String.valueOf(photoId)
                            : photoName));
        }
    }

    public boolean checkCameraPermission() {
        // Returns the current state at once, without waiting for the user's answer; the request is
        // made only on Android 6.0 (M) and newer, where runtime permission requests exist.
        boolean result = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!result) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 123);
        }
        return result;
    }

    public void launchCamera(File file) {
        // The package name serves as the FileProvider authority; getUriForFile throws
        // IllegalArgumentException if no provider with that authority covers the file.
        Uri photoUri = FileProvider.getUriForFile(this, getPackageName(), file);
        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this file instead of returning a
        // thumbnail, and the grant flags give the camera app read and write access to the URI.
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(photoIntent, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed capture leaves the gallery and the photo views unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (scooterMode) {
                // Reloads the photo view whose id was stored before the camera started.
                resetPhoto(photoId);
            } else {
                // Adds the file named in takePhoto and scrolls the gallery to its last item, the
                // new photo.
                photoAdapter.addPhoto(photoName);
                binding.gallery.smoothScrollToPosition(photoAdapter.getItemCount() - 1);
                // Posted so the scroll runs after the pending layout pass and uses current sizes;
                // focus then moves to the comment field.
                binding.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        binding.commentField.requestFocus();
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted CAMERA entry with request code 123 retries the capture; a denial does nothing.
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED &&
                    requestCode == 123)
                takePhoto();
        }
    }

    @Override
    public void onResponse(String action, boolean isSuccess, int resultCode, Intent intent) {
        switch (action) {
            case "rent_check":
                if (scooterMode && !Rent.getInstance().isDrivingMode()) {
                    // A failed check keeps the screen, so the next finish press sends it again.
                    if (isSuccess)
                        finishRent();
                    break;
                }
                // Otherwise the rent check starts the photo upload chain below.
            case "image_upload":
                if (scooterMode) {
                    if (isSuccess) {
                        // Scooter driving sequence: uploadCounter starts at 0. The rent_check
                        // reply makes it 1 and sends the first photo. The first upload reply makes
                        // it 2 and sends the second. The next reply (3) closes the screen. The 3
                        // and 4 passed below become progressAction.
                        uploadCounter++;
                        switch (uploadCounter) {
                            case 1:
                                // The photo views hand over their image data as hex strings.
                                uploadPhoto(binding.photoView1.getHex(), 3);
                                break;
                            case 2:
                                uploadPhoto(binding.photoView2.getHex(), 4);
                                break;
                            default:
                                finishRent();
                        }
                    } else {
                        // After a failure in the scooter flow the counter goes back to 0, so the
                        // next done press restarts from the first photo.
                        uploadCounter = 0;
                    }
                } else {
                    if (isSuccess) {
                        uploadNextPhoto();
                    } else {
                        // Clearing currentPhoto keeps the next success from marking the failed
                        // photo as uploaded, and resetting uploadCounter restarts message
                        // numbering at 1. Marks already set by markUploaded are left in place.
                        currentPhoto = null;
                        uploadCounter = 1;
                    }
                }
                break;
        }
    }

    @Override
    public void onPhotoLoaded() {
        // Done is enabled only when both views show their remove button, which allPhotosReady
        // takes to mean loaded.
        binding.buttonDone.setEnabled(allPhotosReady());
    }

    @Override
    public void onPhotoRemoved() {
        // Removing either photo disables done at once, whatever the state of the other view.
        binding.buttonDone.setEnabled(false);
    }

    private void resetPhoto(int id) {
        // Ids other than 10 and 11 are ignored.
        switch (id) {
            case 10:
                binding.photoView1.loadPhoto();
                break;

            case 11:
                binding.photoView2.loadPhoto();
                break;
        }
    }

    private boolean allPhotosReady() {
        return binding.photoView1.isRemoveButtonShown() && binding.photoView2.isRemoveButtonShown();
    }

    /**
     * Each call first marks the photo whose upload just succeeded. It then scans from index 0 and
     * sends the first item whose isPending() is true. Only one request is in flight at a time,
     * and the next reply calls back in here. With no available item left the screen closes, so an
     * empty list finishes right after the rent check.
     */
    private void uploadNextPhoto() {
        if (currentPhoto != null)
            currentPhoto.markUploaded();

        for (int i = 0; i < photoAdapter.getItemCount(); i++) {
            currentPhoto = photoAdapter.getPhoto(i);
            if (currentPhoto.isPending()) {
                // The number is post-incremented: the first pending photo shows "1" and leaves the
                // counter at 2.
                ProgressDialog.updateMessage(getSupportFragmentManager(), getString(R.string.upload_photo_format,
                        String.valueOf(uploadCounter++)));
                RabbitService.sendMessage(this, RabbitRequest.imageUpload(2, 0,
                        currentPhoto.getImageHex(this),
                        Rent.getInstance().getRentId()));
                return;
            }
        }
        finishRent();
    }

    private void uploadPhoto(String imageHex, int progressAction) {
        // progressAction comes from onResponse (3 or 4) and selects the progress state shown for
        // that upload.
        ProgressDialog.showProgress(getSupportFragmentManager(), progressAction);
        RabbitService.sendMessage(this, RabbitRequest.imageUpload(2, 0, imageHex,
                Rent.getInstance().getRentId()));
    }

    public void finishRent() {
        // Every successful ending goes through here: rent_check in scooter non-driving mode, the
        // last scooter upload, or the gallery chain running out of pending photos.
        ProgressDialog.dismissProgress(getSupportFragmentManager());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Going back is disabled on this screen.
    }
}
