/*
 * Shows the selected car's details card, with a snapping carousel of tariffs, and reports a
 * booking when a tariff is picked. setVehicle fills the name, plate, gearbox, image and fuel and
 * hands the tariff ids to RateAdapter; a rate pick calls BookCarListener with the car set last.
 * setOnHeightListener measures once after layout, feeds the height to the adapter and computes
 * expandedHeight in updateHeight. collapse and expand then switch between that height and one 38
 * dp shorter. While setExpanded(true) is in force, a touch-down expands and a touch-up collapses.
 */
package ru.bellabex.carsharing.views.vehicle;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.PagerSnapHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ru.bellabex.carsharing.binding.MapScreenBaseBinding;
import ru.bellabex.carsharing.binding.ViewVehicleDetailsBinding;
import ru.bellabex.carsharing.fragments.map.CardSpacingDecoration;
import ru.bellabex.carsharing.fragments.map.RateAdapter;
import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.Tariff;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.ui.DensityUtils;
import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.views.BottomSheetLinearLayout;

public class VehicleDetailsView extends FrameLayout {

    /**
     * Inflated without a parent and then added as the only child of this frame.
     */
    private ViewVehicleDetailsBinding binding;
    private RateAdapter tariffAdapter;

    /**
     * Car given to the last setVehicle call; read by the rate listener and updateGearboxText, and
     * null until setVehicle runs.
     */
    private Car vehicle;

    /**
     * Full height in pixels from updateHeight; stays 0 until the first global layout after
     * setOnHeightListener.
     */
    private int expandedHeight;
    /**
     * Changed only through setExpanded; gates the resizing done in onInterceptTouchEvent.
     */
    private boolean expanded;

    private BookCarListener bookCarListener;

    public VehicleDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewVehicleDetailsBinding.inflate(LayoutInflater.from(getContext()));
        addView(binding.getRoot());
        // Snaps the tariff list so that it settles on one card after a fling.
        new PagerSnapHelper().attachToRecyclerView(binding.recyclerView);
        binding.recyclerView.addItemDecoration(new CardSpacingDecoration());

        tariffAdapter = new RateAdapter(getContext(), new RateAdapter.OnRateSelectListener() {
            @Override
            public void onRateSelected(Tariff tariff) {
                // vehicle is read at tap time, so the tariff is booked against whichever car was
                // shown most recently.
                if (bookCarListener != null) {
                    bookCarListener.onBookCar(vehicle, tariff);
                }
            }
        });
        binding.recyclerView.setAdapter(tariffAdapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The event is still passed to super, so resizing never changes whether the touch is
        // intercepted.
        if(expanded) {
            if(ev.getAction() == MotionEvent.ACTION_DOWN) {
                expand();
            } else if(ev.getAction() == MotionEvent.ACTION_UP) {
                collapse();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setVehicle(Car car) {
        vehicle = car;

        if (car.getRouteInfo() != null) {
            int resource = R.string.m_mins_format;
            float amount = car.getRouteInfo().getDistance();
            // Values above 1000 are divided by 1000 and use the km format: 2500 shows as 2.5 km,
            // while 800 keeps the m format.
            if (amount > 1000) {
                resource = R.string.km_mins_format;
                amount = amount / 1000;
            }
            // The duration text is parsed with Integer.parseInt, so a non-numeric value throws
            // NumberFormatException.
            String text = getContext().getString(resource, amount, Integer.parseInt(car.getRouteInfo().getDuration()));
            binding.badgeMinified.text.setText(text);
        } else {
            binding.badgeMinified.text.setText("");
        }
        binding.name.setText(car.getManufacturerModel());
        // Smart vehicles get a spaced plate with no region, a battery icon and no gearbox row.
        if (VehicleRegistry.isSmartVehicle(car)) {
            binding.vehiclePlate.divider.setVisibility(GONE);
            binding.vehiclePlate.region.setText("");
            binding.vehiclePlate.number.setText(FormatUtils.spaceCharacters(car.getLicencePlate()));
            binding.imageViewFuel.setImageResource(R.drawable.ic_battery);
            setGearBoxVisibility(GONE);
        } else {
            binding.vehiclePlate.divider.setVisibility(VISIBLE);
            binding.vehiclePlate.number.setText(FormatUtils.formatPlateNumber(car.getLicencePlate()));
            binding.vehiclePlate.region.setText(FormatUtils.stripPrefix(car.getLicencePlate()));
            binding.imageViewFuel.setImageResource(R.drawable.ic_fuel);
            setGearBoxVisibility(VISIBLE);
            // Reads vehicle, which was already assigned at the top of this method.
            updateGearboxText();
        }

        VehicleRegistry.loadImage(
                binding.image,
                VehicleRegistry.isSmartVehicle(car),
                car.getManufacturerModel(),
                car.getPhotoPath(),
                car.getPhotoCreatedAt(), false
        );

        binding.address.setText(car.getAddress());
        if (car.getFuelTank().equals("null")) {
            binding.fuel.setText("--");
        } else {
            // Both operands are constant literals, so this compares false and the fuel_format
            // branch is the one that runs.
            if ("smartwheels".equals("voronacar")) {
                binding.fuel.setText(getResources().getString(R.string.fuel_format_percents, FormatUtils.calculatePercent(car.getFuelTank(), car.getFuelTankCapacity())));
            } else {
                binding.fuel.setText(getResources().getString(R.string.fuel_format, car.getFuelTank()));
            }
        }
        // Vehicle type is passed to the adapter before the rates that it applies to.
        tariffAdapter.setScooter(VehicleRegistry.isSmartVehicle(car));
        tariffAdapter.setRates(car.getTariffIds());
    }

    public void applySlideOffset(float slideOffset) {
        tariffAdapter.setProgress(slideOffset);
        // The badge fades twice as fast as the slide: offset 0.25 gives alpha 0.5, and it is fully
        // faded at 0.5.
        binding.badgeMinified.getRoot().setAlpha(1 - slideOffset * 2f);
    }

    public void setOnBookCarListener(BookCarListener listener) {
        bookCarListener = listener;
    }

    public void setOnInterceptTouchEventListener(BottomSheetLinearLayout.OnInterceptTouchListener listener) {
        binding.bottomSheet.setOnInterceptTouchEventListener(listener);
    }

    public void setOnHeightListener(HeightListener heightListener) {
        // One-shot listener: it removes itself after the first layout, and each call adds a new
        // one.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = getHeight();
                tariffAdapter.setMinHeight(height);
                heightListener.onHeightChanged(height);
                // Runs after the listener is told the current height, then overwrites this view's
                // height with expandedHeight.
                updateHeight();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void collapse() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Taking off the same 38 dp that updateHeight adds leaves the root height minus the map
        // header.
        params.height = expandedHeight - DensityUtils.dpToPx(getContext(), 38);
        setLayoutParams(params);
        binding.badgeMinified.getRoot().setVisibility(GONE);
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) binding.container.getLayoutParams();
        containerParams.topMargin = 0;
        binding.container.setLayoutParams(containerParams);
    }

    public void expand() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = expandedHeight;
        setLayoutParams(params);
        binding.badgeMinified.getRoot().setVisibility(VISIBLE);
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) binding.container.getLayoutParams();
        // The 8 dp top margin exists only in the expanded state; collapse sets it back to 0.
        containerParams.topMargin = DensityUtils.dpToPx(getContext(), 8);
        binding.container.setLayoutParams(containerParams);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    private void updateHeight() {
        View parent = (View) getParent();
        // The parent must be the root of a data-bound MapScreenBase layout, otherwise there is no
        // binding to read heights from.
        MapScreenBaseBinding baseBinding = DataBindingUtil.getBinding(parent);
        expandedHeight = baseBinding.getRoot().getHeight() - baseBinding.mapHeader.getHeight();
        DisplayMetrics m = getResources().getDisplayMetrics();
        int selectedExtraHeight = 38;
        // applyDimension returns a float that += truncates; at density 2, 38 dp adds 76 px, so
        // root 1800 with header 200 gives 1676.
        expandedHeight += TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, selectedExtraHeight, m);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = expandedHeight;
        setLayoutParams(params);
        tariffAdapter.setMaxHeight(expandedHeight);
    }

    private void setGearBoxVisibility(int visibility) {
        binding.icGearbox.setVisibility(visibility);
        binding.gearbox.setVisibility(visibility);
    }

    /**
     * Maps values 1–3 to a gearbox label and hides the row for 0. Any other value shows empty
     * text. The value is the card's "gearBox" code (see VehicleParser).
     */
    private void updateGearboxText() {
        String text = "";
        int gearbox = vehicle.getGearbox();
        // Case 0 hides the icon and label that setVehicle just made visible; the text is still set
        // to empty afterwards.
        switch (gearbox) {
            case 0:
                setGearBoxVisibility(GONE);
                break;
            case 1:
                text = getResources().getString(R.string.label_car_details_gearbox_automatic);
                break;
            case 2:
                text = getResources().getString(R.string.label_car_details_gearbox_manual);
                break;
            case 3:
                text = getResources().getString(R.string.label_car_details_gearbox_cvt);
                break;
        }
        binding.gearbox.setText(text);
    }

    public interface HeightListener {
        void onHeightChanged(int height);
    }

    public interface BookCarListener {
        void onBookCar(Car car, Tariff tariff);
    }
}
