/*
 * Shows trips as cards with a date range, price, payment state, car picture and route map preview.
 * bindTrip fills a card from the Rent at a position. When either of two address fields on that
 * Rent is still null, bindTrip starts two background LoadLocationTasks that look up the start and
 * end locations and write the results into the Rent; once both fields are set, one task calls
 * refreshTrip so the card is rebound. setTrips swaps the whole list. The click listener is
 * captured per holder at creation, so it must be set before holders are built.
 */
package ru.bellabex.carsharing.fragments.history.trips;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.helpers.DateUtils;
import ru.bellabex.carsharing.helpers.GeoHelper;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.model.rent.Rent;
import ru.bellabex.carsharing.smartwheels.R;

public class TripHistoryAdapter extends RecyclerView.Adapter {

    private LinkedList<Rent> trips;
    private TripClickListener clickListener;
    /**
     * Month names from a string array resource, passed to DateUtils.formatDateRange to build each
     * card's date line.
     */
    private String[] monthNames;
    private int colorUnpaid;
    private int colorDefault;

    public TripHistoryAdapter(Context context, LinkedList<Rent> trips) {
        this.trips = trips;
        this.monthNames = context.getResources().getStringArray(R.array.months);
        // Both price colors are resolved once here: colorDefault is used for settled trips and
        // colorUnpaid for unsettled ones.
        this.colorDefault = ContextCompat.getColor(context, R.color.black);
        this.colorUnpaid = ContextCompat.getColor(context, R.color.red);
    }

    static class TripViewHolder extends RecyclerView.ViewHolder {

        ImageView mapPreview;
        com.google.android.gms.maps.GoogleMap map;
        TextView date;
        TextView price;
        TextView fromTime;
        TextView fromAddress;
        TextView toTime;
        TextView toAddress;
        TextView badgeUnpaid;
        View priceRuble;
        View priceRubleNotPaid;
        ImageView carImage;
        /**
         * Trip currently bound to this holder. It is replaced on every bind, so a tap on a
         * recycled card reports the trip it now shows.
         */
        Rent trip;
        CardView card;

        TripViewHolder(View itemView, final TripClickListener listener) {
            super(itemView);

            mapPreview = itemView.findViewById(R.id.map_preview);
            date = itemView.findViewById(R.id.date);
            price = itemView.findViewById(R.id.price);
            fromTime = itemView.findViewById(R.id.from_time);
            fromAddress = itemView.findViewById(R.id.from_address);
            toTime = itemView.findViewById(R.id.to_time);
            toAddress = itemView.findViewById(R.id.to_address);
            badgeUnpaid = itemView.findViewById(R.id.badge_unpaid);
            priceRuble = itemView.findViewById(R.id.price_ruble);
            priceRubleNotPaid = itemView.findViewById(R.id.price_ruble_not_payed);
            carImage = itemView.findViewById(R.id.car_image);
            card = itemView.findViewById(R.id.card);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTripClick(trip);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createTripViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

        // The cast holds because onCreateViewHolder only ever creates TripViewHolder instances.
        recycleViewHolder((TripViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindTrip((TripViewHolder) holder, position);
    }

    public TripViewHolder createTripViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_trip_history_card, parent, false);

        return new TripViewHolder(view, clickListener);
    }

    public void bindTrip(TripViewHolder holder, int position) {
        Rent trip = trips.get(position);
        holder.trip = trip;

        // The date line spans the trip's creation and finish times, using the month names loaded
        // in the constructor.
        holder.date.setText(DateUtils.formatDateRange(trip.getCreatedAt(), trip.getFinishedAt(), monthNames));

        holder.price.setText(trip.getCredits());
        // isSettled drives four views together: the price color, which of the two ruble views is
        // visible, and the unpaid badge. Every branch sets a value, so a recycled card never keeps
        // an old state.
        holder.price.setTextColor(trip.isSettled() ? colorDefault : colorUnpaid);
        holder.priceRuble.setVisibility(trip.isSettled() ? View.VISIBLE : View.GONE);
        holder.priceRubleNotPaid.setVisibility(trip.isSettled() ? View.GONE : View.VISIBLE);

        holder.fromTime.setText(DateUtils.formatDate("HH:mm", trip.getCreatedAt()));
        // fromAddress and toAddress show the Rent's payment status and payment date fields.
        // LoadLocationTask fills these fields with the start and end addresses, and they stay null
        // until it does.
        holder.fromAddress.setText(trip.getPaymentStatus());
        holder.toTime.setText(DateUtils.formatDate("HH:mm", trip.getFinishedAt()));
        holder.toAddress.setText(trip.getPaymentDate());

        holder.badgeUnpaid.setVisibility(trip.isSettled() ? View.GONE : View.VISIBLE);

        boolean smart = trip.getObjectType() == VehicleRegistry.smartObjectType;
        VehicleRegistry.loadImage(holder.carImage, smart, trip.getCarName(), trip.getCarPhotoPath(), trip.getCarPhotoCreatedAt(), false);

        // Загрузка маршрута
        if ("smartwheels".equals(App.flavorName)) {
            // In the smartwheels flavor a null or empty path means there is no stored route image. The last
            // argument tells GeoHelper whether a stored image exists.
            if (trip.getHistoryMapPath() == null || trip.getHistoryMapPath().isEmpty())
                GeoHelper.loadImage(holder.mapPreview, trip, false);
            else
                GeoHelper.loadImage(holder.mapPreview, trip, true);
        } else {
            // This branch expects a non-null path, since equals is called on it directly; only an
            // empty string means there is no stored image.
            if (trip.getHistoryMapPath().equals(""))
                GeoHelper.loadImage(holder.mapPreview, trip, false);
            else
                GeoHelper.loadImage(holder.mapPreview, trip, true);
        }

        // Lookups start when either address is missing, and both tasks run even if one address is
        // already present.
        if (trip.getPaymentStatus() == null || trip.getPaymentDate() == null) {
            // Ленивая загрузка адресов поездки
            new LoadLocationTask(this, trip, true).execute(trip.getStartLocation());
            new LoadLocationTask(this, trip, false).execute(trip.getEndLocation());
        }
    }

    public void refreshTrip(Rent trip) {
        // A trip that is not in the current list, for example after setTrips replaced it, gives
        // -1, and then nothing is redrawn.
        final int index = trips.indexOf(trip);
        if (index != -1)
            notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    /**
     * Clears any GoogleMap attached to the holder when the card is recycled, before the holder is
     * bound to another trip.
     */
    public void recycleViewHolder(TripViewHolder holder) {
        if (holder.map != null)
            holder.map.clear();
    }

    public void setClickListener(TripClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list reference without copying it, then redraws every card.
     */
    public void setTrips(LinkedList<Rent> trips) {
        this.trips = trips;
        notifyDataSetChanged();
    }

    /**
     * Holds the adapter and the trip weakly, so a pending lookup does not keep either alive. If
     * the trip has been collected, the write is skipped; if the adapter has been collected, the
     * redraw is skipped.
     */
    private static class LoadLocationTask extends AsyncTask<LatLng, Void, Void> {

        private boolean fromStart;
        private WeakReference<TripHistoryAdapter> adapterRef;
        private WeakReference<Rent> tripRef;

        LoadLocationTask(TripHistoryAdapter adapter, Rent trip, boolean fromStart) {
            this.adapterRef = new WeakReference<>(adapter);
            this.tripRef = new WeakReference<>(trip);
            this.fromStart = fromStart;
        }

        @Override
        protected Void doInBackground(LatLng... input) {
            // doInBackground runs off the main thread, so the lookup does not stall the UI.
            // input[0] is the single LatLng passed to execute.
            String result = GeoHelper.getAddress(input[0]);

            if (tripRef.get() != null) {
                // A failed lookup stores "---" instead of null, so the field counts as loaded and
                // the null check in bindTrip does not start new lookups for it.
                if (result == null)
                    result = "---";

                if (fromStart)
                    tripRef.get().setPaymentStatus(result);
                else
                    tripRef.get().setPaymentDate(result);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread. The card is redrawn only when both address fields are set,
            // so after the first of the two tasks finishes nothing happens, and the second one
            // triggers refreshTrip.
            if (adapterRef.get() != null && tripRef.get() != null) {
                if (tripRef.get().getPaymentStatus() != null && tripRef.get().getPaymentDate() != null)
                    adapterRef.get().refreshTrip(tripRef.get());
            }
        }
    }
}
