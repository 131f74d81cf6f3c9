/*
 * Binds cars into selection items showing model, plate, address and route, and tells an optional
 * listener which car was tapped. The pager adapter in this package reads the list through indexOf
 * and getVehicle. Each holder copies the listener when it is created, so setListener takes effect
 * only for holders created after the call.
 */
package ru.bellabex.carsharing.fragments.map;

import android.content.Context;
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

public class VehicleSelectAdapter extends RecyclerView.Adapter<VehicleSelectAdapter.VehicleSelectHolder> {

    private ArrayList<Car> vehicles;
    /**
     * May stay null, because the holder checks it before calling.
     */
    private OnVehicleSelectListener listener;

    VehicleSelectAdapter(ArrayList<Car> vehicles) {
        this.vehicles = vehicles;
    }

    @Override
    public VehicleSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VehicleSelectHolder holder, int position) {
        bindVehicle(holder, position);
    }

    /**
     * lastIndexOf compares with Car.equals and returns the last match, or -1 when the car is
     * absent.
     */
    public int indexOf(Car vehicle) {
        return vehicles.lastIndexOf(vehicle);
    }

    public Car getVehicle(int position) {
        return vehicles.get(position);
    }

    public void setListener(OnVehicleSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    public VehicleSelectHolder createHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_vehicle_select, parent, false);
        return new VehicleSelectHolder(view, listener);
    }

    /**
     * Works like the list adapter's bind but has no fuel views. Each view is set in both branches,
     * so a recycled holder shows nothing stale.
     */
    public void bindVehicle(VehicleSelectHolder holder, int position) {
        holder.vehicle = vehicles.get(position);
        holder.nameView.setText(holder.vehicle.getManufacturerModel());

        if (VehicleRegistry.isSmartVehicle(holder.vehicle)) {
            holder.dividerView.setVisibility(View.GONE);
            holder.numberView.setText(FormatUtils.spaceCharacters(holder.vehicle.getLicencePlate()));
            // Cleared because a recycled holder would otherwise keep an ordinary car's region.
            holder.regionView.setText("");
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.numberView.setText(FormatUtils.formatPlateNumber(holder.vehicle.getLicencePlate()));
            holder.regionView.setText(FormatUtils.stripPrefix(holder.vehicle.getLicencePlate()));
        }

        holder.addressView.setText(holder.vehicle.getAddress());

        // Distances up to 1000 use the metre format, and larger ones are divided by 1000 for the
        // kilometre format, so 1500 gives 1.5. With no route the text is cleared.
        if(holder.vehicle != null && holder.vehicle.getRouteInfo() != null) {
            int stringResId = R.string.m_mins_format;
            float value = holder.vehicle.getRouteInfo().getDistance();
            // above 1000 m the distance is shown in kilometres
            if (value > 1000) {
                stringResId = R.string.km_mins_format;
                value = (value / 1000);
            }
            holder.distanceView.setText(holder.itemView.getContext().getString(stringResId, value, Integer.parseInt(holder.vehicle.getRouteInfo().getDuration())));
        }else{
            holder.distanceView.setText("");
        }

        // Uses the same image loader as the list adapter, passing true as the final argument where
        // the list adapter passes false.
        VehicleRegistry.loadImage(holder.imageView, VehicleRegistry.isSmartVehicle(holder.vehicle), holder.vehicle.getManufacturerModel(),
                holder.vehicle.getPhotoPath(), holder.vehicle.getPhotoCreatedAt(), true);
    }

    public static class VehicleSelectHolder extends RecyclerView.ViewHolder {

        Car vehicle;
        TextView nameView, numberView, regionView, addressView, distanceView;
        ImageView imageView;
        View dividerView, rootView;

        /**
         * The listener is fixed at construction, so a holder built while it was null ignores taps
         * even after setListener.
         */
        VehicleSelectHolder(View rootView, OnVehicleSelectListener listener) {
            super(rootView);
            this.rootView = rootView;

            nameView = rootView.findViewById(R.id.name);
            numberView = rootView.findViewById(R.id.number);
            dividerView = rootView.findViewById(R.id.divider);
            regionView = rootView.findViewById(R.id.region);
            addressView = rootView.findViewById(R.id.address);
            imageView = rootView.findViewById(R.id.image);
            distanceView = rootView.findViewById(R.id.distance_minified);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onVehicleSelected(vehicle);
                    }
                }
            });

        }
    }

    public interface OnVehicleSelectListener {
        void onVehicleSelected(Car vehicle);
    }
}
