/*
 * Shows the details of the trip held in AppState.selectedTrip: map image, mileage, vehicle and
 * plate, times, cost breakdown, card payment and comment, plus a pay button when the trip is
 * unpaid. onCreate reads the rent once and fills the data-bound layout; when no rent is selected,
 * only the toolbar is set up. The activity registers as a Rabbit response listener in onCreate and
 * unregisters in onDestroy. The card_duty request sent by the pay button is answered in
 * onResponse, which dismisses the progress dialog and closes the screen.
 */
package ru.bellabex.carsharing.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bumptech.glide.Glide;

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

public class TripDetailsActivity extends AppCompatActivity implements RabbitReceiver.ResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TripDetailsBaseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_trip_details);

        // Registered before the pay button can send anything, and paired with removeListener in
        // onDestroy so that the listener does not outlive the activity.
        App.getInstance().getRabbit().addListener(TripDetailsActivity.this);

        Rent rent = AppState.getInstance().selectedTrip;

        // Month names from resources, passed to DateUtils.formatDateRange to build the toolbar
        // title.
        String[] months = getResources().getStringArray(R.array.months);

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // SRC_ATOP keeps the arrow's alpha shape but paints it in the header tint colour.
            Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_gray);
            upArrow.setColorFilter(getResources().getColor(R.color.header_icon_tint), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(upArrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // Without a rent the title keeps the action bar's default.
            if (rent != null)
                actionBar.setTitle(DateUtils.formatDateRange(rent.getCreatedAt(), rent.getFinishedAt(), months));
        }

        if (rent != null) {
            // Use the uploaded map image when there is one, else a static map
            String url;
            // In this flavor a null or empty map URL means there is no uploaded image, so a static map URL
            // is built from the rent.
            if ("smartwheels".equals(App.flavorName)) {
                if (rent.getHistoryMapPath() == null || rent.getHistoryMapPath().isEmpty()) {
                    url = GeoHelper.getStaticMapUrl(rent);
                } else {
                    // Keeps the path from "/uploads" onward and prefixes the back-office URL. For
                    // example, files/uploads/map.png becomes back_office_url followed by
                    // /uploads/map.png.
                    int index = rent.getHistoryMapPath().indexOf("/uploads");
                    url = getString(R.string.back_office_url) + rent.getHistoryMapPath().substring(index, rent.getHistoryMapPath().length());
                }
            }
            else if (rent.getHistoryMapPath().equals("")) {
                url = GeoHelper.getStaticMapUrl(rent);
            } else {
                // The same trimming as the smartwheels branch, used when the path is non-empty.
                int index = rent.getHistoryMapPath().indexOf("/uploads");
                url = getString(R.string.back_office_url) + rent.getHistoryMapPath().substring(index, rent.getHistoryMapPath().length());
            }
            // Glide loads the image asynchronously into imageMap, so onCreate does not wait for
            // it.
            Glide.with(this).load(url).into(binding.imageMap);

            // parseFloat throws NumberFormatException on a non-numeric mileage string, which
            // aborts onCreate.
            final float total = Float.parseFloat(rent.getMileage());
            // Values under 1000 use the metre format. Larger values are divided by 1000, so 1500
            // becomes 1.5 in km_mins_format. In both cases the overall duration is divided by 60
            // for the minutes argument.
            if (total < 1000)
                binding.mileage.setText(getString(R.string.m_mins_format, total, rent.getOverallDuration()/60));
            else
                binding.mileage.setText(getString(R.string.km_mins_format, total/1000, rent.getOverallDuration()/60));
            binding.name.setText(rent.getCarName());

            // Smart-type vehicles show the whole plate spaced out, with the divider hidden. Other
            // vehicles split the plate into a formatted number and a region.
            if (rent.getObjectType() == VehicleRegistry.smartObjectType) {
                binding.carLicensePlate.divider.setVisibility(View.GONE);
                binding.carLicensePlate.number.setText(FormatUtils.spaceCharacters(rent.getLicencePlate()));
            }
            else {
                binding.carLicensePlate.number.setText(FormatUtils.formatPlateNumber(rent.getLicencePlate()));
                binding.carLicensePlate.region.setText(FormatUtils.stripPrefix(rent.getLicencePlate()));
            }
            binding.fromTime.setText(DateUtils.formatDate("HH:mm", rent.getCreatedAt()));
            binding.toTime.setText(DateUtils.formatDate("HH:mm", rent.getFinishedAt()));
            binding.fromAddress.setText(rent.getPaymentStatus());
            binding.toAddress.setText(rent.getPaymentDate());
            VehicleRegistry.loadImage(binding.carPreview, rent.getObjectType() == VehicleRegistry.smartObjectType, rent.getCarName(), rent.getCarPhotoPath(), rent.getCarPhotoCreatedAt(), false);

            // Settled trips show the paid and charge blocks, and all others show the unpaid block
            // with a pay button. Neither branch hides the other's blocks, so those keep the
            // visibility set in the layout.
            if (rent.isSettled()) {
                binding.paidBlock.setVisibility(View.VISIBLE);
                binding.chargeBlock.setVisibility(View.VISIBLE);
                binding.paidValue.setText(rent.getCredits());
            }
            else {
                binding.unpaidBlock.setVisibility(View.VISIBLE);
                binding.amountValue.setText(rent.getCredits());
                binding.buttonPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Progress dialog 23 stays up until a card_duty response reaches
                        // onResponse.
                        ProgressDialog.showProgress(getSupportFragmentManager(), 23);
                        RabbitService.sendMessage(TripDetailsActivity.this, RabbitRequest.cardDuty());
                    }
                });
            }
            // Each row pairs a duration formatted by DateUtils with its cost through
            // mins_rub_format. Booking and inspection also get plain duration rows.
            binding.drivingValue.setText(getString(R.string.mins_rub_format, DateUtils.formatDuration(rent.getDrivingDuration()), rent.getDrivingCost()));
            binding.waitingValue.setText(getString(R.string.mins_rub_format, DateUtils.formatDuration(rent.getParkingDuration()), rent.getParkingCost()));
            binding.bookingValue.setText(DateUtils.formatDuration(rent.getBookingDuration()));
            binding.bookingOverdraftValue.setText(getString(R.string.mins_rub_format, DateUtils.formatDuration(rent.getBookingOverdraftDuration()), rent.getBookingOverdraftCost()));
            binding.inspectionValue.setText(DateUtils.formatDuration(rent.getInspectionDuration()));
            binding.inspectionOverdraftValue.setText(getString(R.string.mins_rub_format, DateUtils.formatDuration(rent.getInspectionOverdraftDuration()), rent.getInspectionOverdraftCost()));
            // getCardLastFour must not be null. An empty value hides the card rows, and the next
            // lines still set text on those hidden views.
            if (rent.getCardLastFour().isEmpty()) {
                binding.cardLastFour.setVisibility(View.GONE);
                binding.cardNumberValue.setVisibility(View.GONE);
                binding.cardNumberValueRuble.setVisibility(View.GONE);
            }

            binding.cardLastFour.setText(getString(R.string.label_trip_details_card_number, rent.getCardLastFour()));
            binding.cardNumberValue.setText(rent.getPaymentSum());
            binding.bonusesValue.setText(rent.getBonuses());
            if ("smartwheels".equals("storlet")) {
                binding.waitingValueRuble.setVisibility(View.INVISIBLE);
            }

            // getRentComment must not be null. When it is empty, the car-state group keeps its
            // layout visibility.
            if (!rent.getRentComment().isEmpty()) {
                binding.commentText.setText(rent.getRentComment());
                binding.commentBlock.setVisibility(View.VISIBLE);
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
        // Up navigation behaves like the back button, and returning true marks it as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onResponse(String operation, boolean isSuccessful, int statusCode, Intent intent) {
        // Other operations are ignored. card_duty is the only label, so nothing falls through. The
        // screen closes on any card_duty reply, whether isSuccessful is true or false.
        switch (operation) {
            case "card_duty":
                ProgressDialog.dismissProgress(getSupportFragmentManager());
                finish();
        }
    }
}
