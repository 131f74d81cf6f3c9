/*
 * Collects a refuel report for the current rent. The screen shows the car's fuel type and refuel
 * limits, takes a photo, and sends the amount and cost. A loaded photo enables the confirm button
 * and removing the photo disables it again. After validation a rent_refueling request goes out,
 * and only its success starts the photo upload. Only a successful upload dismisses the progress,
 * shows a toast and finishes the activity, so the progress stays up across both requests.
 */
package ru.bellabex.carsharing.fragments.map;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.FileUtils;
import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.helpers.MessageUtils;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.views.PhotoView;

public class FuelRefillFragment extends BaseFragment implements PhotoView.OnPhotoLoadListener, PhotoView.OnPhotoRemoveListener {
    private Toolbar toolbar;
    private Button confirmButton;
    private PhotoView photoView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any touch on the layout hides the keyboard; returning false lets the touch continue to
        // the views below.
        view.findViewById(R.id.layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                v.performClick();
                return false;
            }
        });

        toolbar = view.findViewById(R.id.toolbar);
        TextView fuelType = view.findViewById(R.id.fuelType);
        fuelType.setText(Rent.getInstance().getCar().getFuelType());

        // Лимит топлива
        String refillLimit = (Rent.getInstance().getCar().getRefuelLimit().equals("")) ? "0" : Rent.getInstance().getCar().getRefuelLimit();

        // getFuelTankCapacity() must hold an integer string, or parseInt throws NumberFormatException
        // and the view is never set up.
        int refillBelow = Integer.parseInt(Rent.getInstance().getCar().getFuelTankCapacity()) - 5;

        // The second value is the tank capacity less 5; for example, a capacity of "50" gives 45.
        // An empty refuel limit is shown as "0".
        TextView fuelLitres = view.findViewById(R.id.fuelLitres);
        fuelLitres.setText(getString(R.string.label_refill_instruction,refillLimit, String.valueOf(refillBelow)));

        final EditText amountEdit = view.findViewById(R.id.edit_amount);
        final EditText costEdit = view.findViewById(R.id.edit_cost);
        photoView = view.findViewById(R.id.photoView);
        photoView.setFileName("photo_fuel_check");
        photoView.setOnPhotoLoadListener(this);
        photoView.setOnPhotoRemoveListener(this);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        confirmButton = view.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check yields true for a bad field. Because of ||, validateFuel runs only
                // when the amount is not empty.
                boolean invalid = FormatUtils.validateNotEmpty(amountEdit) || FormatUtils.validateFuel(amountEdit);
                // The cost check comes first in the expression so that it always runs, and both
                // fields show their errors at once even when the amount has already failed.
                invalid = FormatUtils.validateNotEmpty(costEdit) || invalid;
                if (!invalid) {
                    String amount = amountEdit.getText().toString();
                    // A decimal comma counts as the point. A cost that is still no number, such as
                    // a lone separator, is marked like an empty field and nothing is sent.
                    String cost = costEdit.getText().toString().replace(',', '.');
                    float costValue;
                    try {
                        costValue = Float.parseFloat(cost);
                    } catch (NumberFormatException e) {
                        costEdit.setError(getString(R.string.fill_field));
                        return;
                    }
                    requestData(2);
                    // The cost is sent multiplied by 100 as float text: "12,5" becomes 12.5 and
                    // then "1250.0". The amount is sent exactly as typed.
                    sendRabbitRequest(RabbitRequest.rentRefueling(Rent.getInstance().getRentId(), amount, String.valueOf(costValue * 100)));
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fuel;
    }

    @Override
    public void onResponse(String type, boolean success, int errorCode, Intent response) {
        super.onResponse(type, success, errorCode, response);
        switch (type) {
            case "rent_refueling":
                if (success) {
                    // The photo is uploaded only after the refuel record succeeds. If either
                    // request fails, this method does nothing beyond the base class.
                    sendRabbitRequest(RabbitRequest.imageUpload(3, 0, photoView.getHex(), Rent.getInstance().getRentId()));
                }
                break;
            case "image_upload":
                if (success) {
                    dismissProgress();
                    MessageUtils.showLongToast(getContext(), getString(R.string.refueling_data_send_successfully));
                    finishActivity();
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Capture is retried only for request code 123 and only when the first permission was
        // granted. An interrupted request delivers no results.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    private void takePhoto() {
        // Without camera permission, or once the fragment is detached, nothing is captured.
        // Capture is retried from onRequestPermissionsResult when request 123 is granted.
        if (!hasCameraPermission() || getContext() == null) {
            return;
        }
        // The file name matches the one given to photoView, so loadPhoto reads this capture after
        // the camera returns.
        capturePhoto(FileUtils.getExternalFile(getContext(), "photo_fuel_check"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK loads the photo. A cancelled capture leaves the previous
        // photo and the button state as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (getContext() == null) {
                return;
            }
            photoView.loadPhoto();
        }
    }
    @Override
    public void onPhotoLoaded() {
        // A loaded photo is what allows confirming; onPhotoRemoved blocks confirming again.
        confirmButton.setEnabled(true);
    }

    @Override
    public void onPhotoRemoved() {
        confirmButton.setEnabled(false);
    }
}
