package ru.bellabex.carsharing.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.a.a.e;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.binding.TripDetailsBaseBinding;
import ru.bellabex.carsharing.dialogs.ProgressDialog;
import ru.bellabex.carsharing.helpers.DateUtils;
import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.helpers.GeoHelper;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.model.rent.AppState;
import ru.bellabex.carsharing.model.rent.Rent;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.services.rabbit.RabbitService;
import ru.bellabex.carsharing.smartwheels.R;

/**
 * Shows the finished trip held in AppState. For an unpaid rent it sends a card_duty request and
 * closes once any card_duty reply arrives.
 */
public class TripDetailsActivity extends AppCompatActivity implements RabbitReceiver.ResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TripDetailsBaseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_trip_details);

        // This registration on the app-wide receiver must stay paired with removeListener in
        // onDestroy.
        App.getInstance().getRabbit().addListener(TripDetailsActivity.this);

        Rent rent = AppState.getInstance().rent;

        String[] months = getResources().getStringArray(R.array.months);

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // SRC_ATOP keeps the arrow's shape and alpha but paints it in header_icon_tint.
            Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_gray);
            upArrow.setColorFilter(getResources().getColor(R.color.header_icon_tint), PorterDuff.Mode.SRC_ATOP);
            actionBar.a(upArrow);
            actionBar.b(true);
            actionBar.a(true);
            actionBar.a(DateUtils.formatDateRange(rent.getStartTime(), rent.getEndTime(), months));
        }

        if (rent != null) {
            // Use the uploaded map image when there is one, else a static map
            String url;
            // In this flavor a null map URL means there is no uploaded image, so a static map URL
            // is built from the rent.
            if ("smartwheels".equals(App.flavor)) {
                if (rent.getMapImageUrl() == null) {
                    url = GeoHelper.getStaticMapUrl(rent);
                } else {
                    int index;
                    // The path is kept from "/uploads" on and prefixed with back_office_url, for
                    // example ".../files/uploads/m.png" becomes back_office_url +
                    // "/uploads/m.png". Without "/uploads", indexOf gives -1 and substring throws.
                    index = rent.getMapImageUrl().indexOf("/uploads");
                    url = getString(R.string.back_office_url) + rent.getMapImageUrl().substring(index, rent.getMapImageUrl().length());
                }
            }
            else if (rent.getMapImageUrl().equals("")) {
                url = GeoHelper.getStaticMapUrl(rent);
            } else {
                int index;
                index = rent.getMapImageUrl().indexOf("/uploads");
                url = getString(R.string.back_office_url) + rent.getMapImageUrl().substring(index, rent.getMapImageUrl().length());
            }
            e.a(this).a(url).a(binding.commentIcon);

            // Distance is read as metres: 850 is shown with the metre format, and 2500 becomes 2.5
            // with the km format. A non-numeric string throws NumberFormatException.
            final float total = Float.parseFloat(rent.getDistance());
            if (total < 1000)
                binding.galleryLabel.setText(getString(R.string.m_mins_format, total, rent.getDuration()/60));
            else
                binding.galleryLabel.setText(getString(R.string.km_mins_format, total/1000, rent.getDuration()/60));
            binding.galleryCountLabel.setText(rent.getModelName());

            // For smartObjectType the plate is spaced out, with no top icon and no secondary line.
            // Other vehicles split the plate into a formatted part and a prefix-stripped part.
            if (rent.getObjectType() == VehicleRegistry.smartObjectType) {
                binding.includedToolbar.topIcon.setVisibility(View.GONE);
                binding.includedToolbar.primaryLabel.setText(FormatUtils.spaceCharacters(rent.getPlateNumber()));
            }
            else {
                binding.includedToolbar.primaryLabel.setText(FormatUtils.formatPlateNumber(rent.getPlateNumber()));
                binding.includedToolbar.secondaryLabel.setText(FormatUtils.stripPrefix(rent.getPlateNumber()));
            }
            binding.commentLabel.setText(DateUtils.formatDate("HH:mm", rent.getStartTime()));
            binding.doneSubLabel.setText(DateUtils.formatDate("HH:mm", rent.getEndTime()));
            binding.fuelIcon.setText(rent.getStartAddress());
            binding.doneLabel.setText(rent.getEndAddress());
            VehicleRegistry.loadImage(binding.paidWithBonusesIcon, rent.getObjectType() == VehicleRegistry.smartObjectType, rent.getModelName(), rent.getModelColor(), rent.getModelImage(), false);

            if (rent.isPaid()) {
                binding.groupLiquid.setVisibility(View.VISIBLE);
                binding.groupForHiding.setVisibility(View.VISIBLE);
                binding.commentHint.setText(rent.getTotalCost());
            }
            else {
                binding.finishRentLayout.setVisibility(View.VISIBLE);
                binding.welcomeSubtitle.setText(rent.getTotalCost());
                binding.hideStatisticsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The progress dialog stays up until onResponse gets "card_duty", which
                        // dismisses it and closes the screen.
                        ProgressDialog.showProgress(getSupportFragmentManager(), 23);
                        RabbitService.sendMessage(TripDetailsActivity.this, RabbitRequest.cardDuty());
                    }
                });
            }
            binding.liquidLabel.setText(getString(R.string.mins_rub_format, DateUtils.formatDuration(rent.getDrivingDuration()), rent.getDrivingCost()));
            binding.finishRentSubtitle.setText(getString(R.string.mins_rub_format, DateUtils.formatDuration(rent.getParkingDuration()), rent.getParkingCost()));
            binding.tripRubleLabel.setText(DateUtils.formatDuration(rent.getFreeWaitingDuration()));
            binding.waitingValue.setText(getString(R.string.mins_rub_format, DateUtils.formatDuration(rent.getPaidWaitingDuration()), rent.getPaidWaitingCost()));
            binding.inspectionDurationValue.setText(DateUtils.formatDuration(rent.getFreeInspectionDuration()));
            binding.photoLabelThree.setText(getString(R.string.mins_rub_format, DateUtils.formatDuration(rent.getPaidInspectionDuration()), rent.getPaidInspectionCost()));
            // Without a card the card line and its icon are hidden. Their text is still filled in
            // below.
            if (rent.isWithoutCard()) {
                binding.paidWithBonusesLabel.setVisibility(View.GONE);
                binding.paidWithBonusesValue.setVisibility(View.GONE);
                binding.addPhotoIcon.setVisibility(View.GONE);
            }

            binding.paidWithBonusesLabel.setText(getString(R.string.label_trip_details_card_number, rent.getCardNumber()));
            binding.paidWithBonusesValue.setText(rent.getCardPayment());
            binding.tripLabel.setText(rent.getTripName());
            if ("smartwheels".equals("storlet")) {
                binding.waitingIcon.setVisibility(View.INVISIBLE);
            }

            // getCarStateComment must not be null. When it is empty, the car-state group keeps its
            // layout visibility.
            if (!rent.getCarStateComment().isEmpty()) {
                binding.appearanceNotBadLabel.setText(rent.getCarStateComment());
                binding.groupCarState.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().getRabbit().removeListener(TripDetailsActivity.this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves the same as Back.
        onBackPressed();
        return true;
    }

    @Override
    public void onResponse(String operation, boolean isSuccessful, int statusCode, Intent intent) {
        // Only card_duty is handled. The screen closes whatever isSuccessful and statusCode are,
        // and other operations on the shared receiver are ignored.
        switch (operation) {
            case "card_duty":
                ProgressDialog.dismissProgress(getSupportFragmentManager());
                finish();
        }
    }
}
