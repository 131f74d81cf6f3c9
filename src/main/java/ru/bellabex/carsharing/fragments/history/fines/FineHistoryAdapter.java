/*
 * Shows a list of fines as cards in a RecyclerView. onCreateViewHolder and onBindViewHolder
 * delegate to createFineViewHolder and bindFineViewHolder, which inflate a card and fill it from
 * the Fine at the given position. The constructor keeps the caller's list object itself rather
 * than a copy, so whoever changes that list must call a notify method afterwards. The click
 * listener is captured when each holder is created, so setClickListener has to be called before
 * the list first builds its holders.
 */
package ru.bellabex.carsharing.fragments.history.fines;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;

import ru.bellabex.carsharing.helpers.DateUtils;
import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.model.fine.Fine;
import ru.bellabex.carsharing.smartwheels.R;

public class FineHistoryAdapter extends RecyclerView.Adapter {

    private LinkedList<Fine> fines;
    private FineClickListener clickListener;

    FineHistoryAdapter(LinkedList<Fine> fines) {
        this.fines = fines;
    }

    static class FineViewHolder extends RecyclerView.ViewHolder {

        /**
         * Fine currently bound to this holder. It is replaced on every bind, so a recycled card
         * reports the fine it now shows, not the one it was created for.
         */
        Fine fine;

        TextView carName;
        TextView number;
        TextView region;
        View divider;
        TextView fineDate;
        TextView reason;
        TextView amount;
        TextView decreeNumber;
        TextView decreeDate;
        ImageView carImage;
        CardView card;
        TextView badgeUnpaid;

        /**
         * The listener is captured here rather than read from the adapter at click time, so a
         * listener set after this holder exists never reaches it.
         */
        FineViewHolder(View itemView, final FineClickListener listener) {
            super(itemView);

            carName = itemView.findViewById(R.id.car_name);
            number = itemView.findViewById(R.id.number);
            region = itemView.findViewById(R.id.region);
            divider = itemView.findViewById(R.id.divider);
            fineDate = itemView.findViewById(R.id.fine_date_value);
            reason = itemView.findViewById(R.id.reason_value);
            amount = itemView.findViewById(R.id.amount_value);
            decreeNumber = itemView.findViewById(R.id.decree_number_value);
            decreeDate = itemView.findViewById(R.id.decree_date_value);
            carImage = itemView.findViewById(R.id.car_image);
            card = itemView.findViewById(R.id.card);
            badgeUnpaid = itemView.findViewById(R.id.badge_unpaid);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, a tap on the card does nothing.
                    if (listener != null) {
                        listener.onFineClick(fine);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createFineViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates FineViewHolder instances.
        bindFineViewHolder((FineViewHolder) holder, position);
    }

    public FineViewHolder createFineViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_fine_history_card, parent, false);

        return new FineViewHolder(view, clickListener);
    }

    public void bindFineViewHolder(FineViewHolder holder, int position) {
        Fine fine = fines.get(position);
        holder.fine = fine;

        holder.carName.setText(fine.getCarName());
        // Both dates use the same pattern: day, full month name and four-digit year.
        holder.fineDate.setText(DateUtils.formatDate("dd MMMM yyyy", fine.getFineDate()));
        holder.reason.setText(fine.getReasonText(holder.reason.getContext()));
        // The amount is passed as a format argument to a localized string resource, so that
        // resource decides where the currency text goes.
        holder.amount.setText(holder.amount.getContext().getString(R.string.label_history_fine_amount_value, fine.getAmount()));
        holder.decreeNumber.setText(fine.getDecreeNumber());
        holder.decreeDate.setText(DateUtils.formatDate("dd MMMM yyyy", fine.getDecreeDate()));

        // For the smart object type, the plate is shown spaced out in one field, with no region
        // and a hidden divider. Other types get a formatted number plus a region taken from the
        // plate by FormatUtils.stripPrefix.
        if (fine.getObjectType() == VehicleRegistry.smartObjectType) {
            holder.divider.setVisibility(View.GONE);
            holder.number.setText(FormatUtils.spaceCharacters(fine.getLicencePlate()));
            // The region is cleared explicitly because holders are reused and could still show a
            // previous fine's region.
            holder.region.setText("");
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.number.setText(FormatUtils.formatPlateNumber(fine.getLicencePlate()));
            holder.region.setText(FormatUtils.stripPrefix(fine.getLicencePlate()));
        }

        // A fine that is not closed shows the unpaid badge. Both branches set visibility, so a
        // recycled card never keeps a stale badge.
        holder.badgeUnpaid.setVisibility(fine.isClosed() ? View.GONE : View.VISIBLE);

        boolean smart = fine.getObjectType() == VehicleRegistry.smartObjectType;
        // The same object-type test is repeated here to pass the smart flag to
        // VehicleRegistry.loadImage.
        VehicleRegistry.loadImage(holder.carImage, smart, fine.getCarName(), fine.getPhotoPath(), fine.getCreatedAt(), false);
    }

    @Override
    public int getItemCount() {
        return fines.size();
    }

    public void setClickListener(FineClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
