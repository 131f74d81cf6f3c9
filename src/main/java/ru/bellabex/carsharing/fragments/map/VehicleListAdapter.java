/*
 * Shows each car of a list as a card with model, plate, fuel, route and address, and reports a
 * tapped card to the listener. onCreateViewHolder and onBindViewHolder only delegate to
 * createHolder and bindVehicle. A holder wires its click listener once and keeps the car last
 * bound to it in a field, so a tap reports whichever car that recycled holder shows now.
 */
package ru.bellabex.carsharing.fragments.map;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.smartwheels.R;

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.VehicleCardHolder> {
    /**
     * Kept as passed, not copied. getItemCount and bindVehicle read it directly, so changes to the
     * caller's list appear once the adapter is notified.
     */
    private ArrayList<Car> vehicles;
    private OnVehicleClickListener listener;

    VehicleListAdapter(ArrayList<Car> vehicles, OnVehicleClickListener listener) {
        this.vehicles = vehicles;
        this.listener = listener;
    }

    @Override
    public VehicleCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public VehicleCardHolder createHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because the RecyclerView adds the item view itself; the adapter's
        // listener is handed to each new holder.
        View view = LayoutInflater.from(context).inflate(R.layout.view_vehiclelist_card, parent, false);
        return new VehicleCardHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(VehicleCardHolder holder, int position) {
        bindVehicle(holder, position);
    }

    /**
     * Every branch sets each view it touches, so a recycled holder never keeps text, colour or
     * icon from the car it showed before.
     */
    public void bindVehicle(VehicleCardHolder holder, int position) {

        Car vehicle = vehicles.get(position);
        holder.vehicle = vehicle;
        Context context = holder.itemView.getContext();
        holder.nameView.setText(vehicle.getManufacturerModel());

        // Smart vehicles show the whole plate spaced out, with no region and a battery icon. Other
        // cars split the plate into number and region, with a divider and a fuel icon.
        if (VehicleRegistry.isSmartVehicle(holder.vehicle)) {

            holder.dividerView.setVisibility(View.GONE);
            holder.numberView.setText(FormatUtils.spaceCharacters(holder.vehicle.getLicencePlate()));
            holder.regionView.setText("");
            holder.fuelIcon.setImageResource(R.drawable.ic_battery);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.numberView.setText(FormatUtils.formatPlateNumber(holder.vehicle.getLicencePlate()));
            holder.regionView.setText(FormatUtils.stripPrefix(holder.vehicle.getLicencePlate()));
            holder.fuelIcon.setImageResource(R.drawable.ic_fuel);
        }

        // The fuel level arrives as text, and the literal text "null" marks an unknown level,
        // shown as "--" in the low-fuel colour.
        if (vehicle.getFuelTank().equals("null")) {
            holder.fuelView.setText("--");
            holder.fuelView.setTextColor(context.getResources().getColor(R.color.little_fuel));
            holder.fuelIcon.setColorFilter(context.getResources().getColor(R.color.little_fuel));
        } else {

            if ("smartwheels".equals("voronacar")) {
                holder.fuelView.setText(context.getString(R.string.fuel_format_percents, FormatUtils.calculatePercent(vehicle.getFuelTank(), vehicle.getFuelTankCapacity())));
            } else {
                holder.fuelView.setText(context.getString(R.string.fuel_format, vehicle.getFuelTank()));
            }

            // Colour bands on the parsed level are below 15 low, 15 to 24 middle, and 25 and up
            // plenty, so 20 is middle. Text other than "null" that is not an integer makes
            // parseInt throw NumberFormatException.
            if (Integer.parseInt(vehicle.getFuelTank()) < 15) {
                holder.fuelView.setTextColor(context.getResources().getColor(R.color.little_fuel));
                holder.fuelIcon.setColorFilter(context.getResources().getColor(R.color.little_fuel));
            } else if (Integer.parseInt(vehicle.getFuelTank()) >= 15 && Integer.parseInt(vehicle.getFuelTank()) <= 24) {
                holder.fuelView.setTextColor(context.getResources().getColor(R.color.middle_fuel));
                holder.fuelIcon.setColorFilter(context.getResources().getColor(R.color.middle_fuel));
            } else {
                holder.fuelView.setTextColor(context.getResources().getColor(R.color.a_lot_of_fuel));
                holder.fuelIcon.setColorFilter(context.getResources().getColor(R.color.a_lot_of_fuel));
            }
        }

        // Distances up to 1000 use the metre format, and 2500 becomes 2.5 with the kilometre
        // format. The duration text is parsed and passed as an integer.
        if (vehicle.getRouteInfo() != null) {
            int stringResId = R.string.m_mins_format;
            float value = vehicle.getRouteInfo().getDistance();
            // above 1000 m the distance is shown in kilometres
            if (value > 1000) {
                stringResId = R.string.km_mins_format;
                value = (value / 1000);
            }
            holder.routeView.setText(context.getString(stringResId, value, Integer.parseInt(vehicle.getRouteInfo().getDuration())));
        } else {
            holder.routeView.setText("");
        }
        holder.addressView.setText(vehicle.getAddress());

        VehicleRegistry.loadImage(holder.previewImage, VehicleRegistry.isSmartVehicle(holder.vehicle), holder.vehicle.getManufacturerModel(),
                holder.vehicle.getPhotoPath(), holder.vehicle.getPhotoCreatedAt(), false);

    }


    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    /**
     * The click listener is set once per holder and reads the vehicle field at tap time. It is
     * called without a null check, so the adapter needs a non-null listener.
     */
    static class VehicleCardHolder extends RecyclerView.ViewHolder {

        private Car vehicle;
        private TextView nameView, numberView, regionView, fuelView, routeView, addressView;
        private ImageView fuelIcon, previewImage;
        private View dividerView;
        private ConstraintLayout cardLayout;

        VehicleCardHolder(View view, OnVehicleClickListener listener) {

            super(view);
            nameView = view.findViewById(R.id.car_name);
            numberView = view.findViewById(R.id.number);
            regionView = view.findViewById(R.id.region);
            dividerView = view.findViewById(R.id.divider);
            fuelView = view.findViewById(R.id.fuel);
            routeView = view.findViewById(R.id.route_to_car);
            addressView = view.findViewById(R.id.car_address);
            fuelIcon = view.findViewById(R.id.ic_fuel);
            previewImage = view.findViewById(R.id.car_preview);
            cardLayout = view.findViewById(R.id.cars_list_card);
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onVehicleClick(vehicle);
                }
            });
        }
    }

    public interface OnVehicleClickListener {
        void onVehicleClick(Car vehicle);
    }
}
