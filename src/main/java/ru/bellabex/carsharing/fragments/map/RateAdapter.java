/*
 * Shows one card per tariff id. Each bind looks the id up in TariffRegistry and fills in the
 * title, driving and parking prices, booking, free-start and mileage terms, and the tariff's
 * intervals. All cards share one height set from progress: peekHeight (240 dp) when progress is 0
 * or less, growing by progress × (maxHeight − minHeight) above that. setProgress rebinds every
 * card, while setScooter, setMaxHeight and setMinHeight take effect at the next bind. The booking
 * button hands the card's tariff to the listener.
 */
package ru.bellabex.carsharing.fragments.map;

import android.content.Context;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.bellabex.carsharing.helpers.FormatUtils;
import ru.bellabex.carsharing.model.Tariff;
import ru.bellabex.carsharing.model.TariffInterval;
import ru.bellabex.carsharing.model.TariffRegistry;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.ui.DensityUtils;

public class RateAdapter extends RecyclerView.Adapter<RateAdapter.RateViewHolder> {

    /**
     * Holds a card's views and the tariff last bound to it, which the booking button reads at
     * click time.
     */
    static class RateViewHolder extends RecyclerView.ViewHolder {

        private Tariff rate;
        private FrameLayout drivingCostContainer;
        private FrameLayout parkingCostContainer;
        private ImageView drivingCostIcon;
        private TextView titleView;
        private TextView drivingCostView;
        private TextView parkingCostView;
        private TextView bookingCostView;
        private TextView inspectionCostView;
        private TextView includedKmCostView;
        private TextView includedKmLabelView;
        private LinearLayout intervalsLayout;
        private View bookingButton;

        public RateViewHolder(View itemView, OnRateSelectListener listener) {
            super(itemView);
            drivingCostContainer = itemView.findViewById(R.id.drivingCost);
            parkingCostContainer = itemView.findViewById(R.id.parkingCost);
            drivingCostIcon = itemView.findViewById(R.id.imageDrivingCost);
            titleView = itemView.findViewById(R.id.textViewTitle);
            drivingCostView = itemView.findViewById(R.id.textViewDrivingCost);
            parkingCostView = itemView.findViewById(R.id.textViewParkingCost);
            bookingCostView = itemView.findViewById(R.id.textViewBookingCost);
            inspectionCostView = itemView.findViewById(R.id.textViewInspectionCost);
            includedKmCostView = itemView.findViewById(R.id.textViewIncludedKmCost);
            includedKmLabelView = itemView.findViewById(R.id.textViewIncludedKmCostLabel);
            intervalsLayout = itemView.findViewById(R.id.layoutIntervals);

            bookingButton = itemView.findViewById(R.id.buttonBooking);
            bookingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // rate is set in onBindViewHolder, null while the card's id has no tariff.
                    if (rate != null) {
                        listener.onRateSelected(rate);
                    }
                }
            });
        }
    }

    /**
     * Tariff ids in display order; getItemCount returns its size.
     */
    private ArrayList<Integer> rates = new ArrayList<>();
    private OnRateSelectListener listener;
    private int peekHeight;
    private int maxHeight;
    private int minHeight;
    private boolean isScooter;
    private boolean isCollapsed;
    private boolean isExpanded;
    private float progress;

    /**
     * peekHeight is fixed at 240 dp here. maxHeight and minHeight stay 0 until set, which keeps
     * every card at peekHeight.
     */
    public RateAdapter(Context context, OnRateSelectListener listener) {
        this.listener = listener;
        peekHeight = DensityUtils.dpToPx(context, 240f);
    }

    @Override
    public RateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_rate, parent, false);
        return new RateViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RateViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (isCollapsed) {
            params.height = peekHeight;
        } else if (isExpanded) {
            // For example, with peekHeight 600 px, maxHeight 1000, minHeight 400 and progress 0.5:
            // 600 + 0.5 × 600 = 900 px.
            params.height = (int) (peekHeight + progress * (maxHeight - minHeight));
        } else {
            // Algebraically this is also peekHeight + progress × (maxHeight − minHeight).
            params.height = (int) ((maxHeight - minHeight) + peekHeight - ((1 - progress) * (maxHeight - minHeight)));
        }
        holder.itemView.setLayoutParams(params);

        // An id missing from the registry hides the card: a recycled view would still show the
        // texts of an earlier bind.
        Tariff rate = TariffRegistry.getInstance().findById(rates.get(position));
        holder.rate = rate;
        // INVISIBLE keeps the card's space in the list, so the other cards keep their positions.
        holder.itemView.setVisibility(rate == null ? View.INVISIBLE : View.VISIBLE);
        if (rate == null) {
            return;
        }
        holder.titleView.setText(rate.getTitle());

        // The price unit defaults to minutes. With a selected interval it becomes that interval's
        // formatted duration in lower case, and any duration containing the hour word is cut down
        // to that word alone.
        String unit = context.getString(R.string.min);
        TariffInterval interval = rate.getSelectedInterval();
        if (interval != null) {
            unit = FormatUtils.formatDuration(context, interval.getMinutes()).toLowerCase();
            if (unit.contains(context.getString(R.string.hour))) {
                unit = context.getString(R.string.hour);
            }
        }

        // buildSmallUnit shrinks everything after the first '|' to 70% size.
        String drivingCost = context.getString(R.string.rub_time_format, rate.getDrivingCost(), unit);
        holder.drivingCostView.setText(buildSmallUnit(drivingCost));

        String parkingCost = context.getString(R.string.rub_time_format, rate.getParkingCost(), unit);
        holder.parkingCostView.setText(buildSmallUnit(parkingCost));

        String booking = String.format(context.getString(R.string.state_format), rate.getBookingTime(), rate.getBookingOverdraftCost());
        // The length passed is that of the value at the start of the text; the first length + 4
        // characters are drawn bold and black.
        holder.bookingCostView.setText(buildColoredPrefix(context, rate.getBookingTime().length(), booking));

        String free = String.format(context.getString(R.string.state_format), rate.getFreeStartMinutes(), rate.getInspectionOverdraftCost());
        holder.inspectionCostView.setText(buildColoredPrefix(context, rate.getFreeStartMinutes().length(), free));

        String mileage = String.format(context.getString(R.string.mileage_format), rate.getFreeMileage(), rate.getAdditionalMileage());
        holder.includedKmCostView.setText(buildColoredPrefix(context, rate.getFreeMileage().length(), mileage));
        // The included-km value and its label are shown only when progress is above 0, that is,
        // not while collapsed.
        holder.includedKmCostView.setVisibility(progress <= 0 ? View.INVISIBLE : View.VISIBLE);
        holder.includedKmLabelView.setVisibility(!(progress <= 0) ? View.VISIBLE : View.INVISIBLE);

        // fullParking (a scooter, or a per-day unit) hides the parking price and centres the
        // driving price between 82 dp margins. Otherwise the driving price sits beside the parking
        // price with a 41 dp start and 4 dp end.
        boolean fullParking = isScooter || unit.equals(context.getString(R.string.day).toLowerCase());
        holder.parkingCostContainer.setVisibility(fullParking ? View.GONE : View.VISIBLE);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.drivingCostContainer.getLayoutParams();
        layoutParams.setMarginStart(DensityUtils.dpToPx(context, fullParking ? 82f : 41f));
        layoutParams.setMarginEnd(DensityUtils.dpToPx(context, fullParking ? 82f : 4f));
        holder.drivingCostContainer.setLayoutParams(layoutParams);
        holder.drivingCostView.setGravity(fullParking ? Gravity.CENTER : Gravity.CENTER_VERTICAL);

        holder.drivingCostIcon.setImageResource(isScooter ? R.drawable.ic_scooter : R.drawable.ic_car);

        // Recycled holders keep their old interval rows, so these are cleared before one row per
        // interval is inflated.
        holder.intervalsLayout.removeAllViews();
        for (TariffInterval rateInterval : rate.getIntervals()) {
            View intervalView = LayoutInflater.from(context).inflate(R.layout.item_interval, holder.intervalsLayout, false);
            TextView timeView = intervalView.findViewById(R.id.textViewIntervalTime);
            TextView costView = intervalView.findViewById(R.id.textViewIntervalCost);
            timeView.setText(FormatUtils.formatDuration(context, rateInterval.getMinutes()));
            costView.setText(String.format(context.getString(R.string.rub_format), rateInterval.getCost()));
            holder.intervalsLayout.addView(intervalView);
        }
    }

    @Override
    public int getItemCount() {
        return rates.size();
    }

    /**
     * The list is kept as given, not copied, and every card is rebound.
     */
    public void setRates(ArrayList<Integer> rates) {
        this.rates = rates;
        notifyDataSetChanged();
    }

    /**
     * Nothing is rebound here; the icon and layout change at the next bind.
     */
    public void setScooter(boolean scooter) {
        isScooter = scooter;
    }

    /**
     * Rebinds every card so all heights and the km views follow the new progress.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        isCollapsed = progress <= 0;
        isExpanded = progress >= progress;
        notifyDataSetChanged();
    }

    private SpannableString buildSmallUnit(String text) {
        SpannableString string = new SpannableString(text);
        // With no '|', indexOf gives -1 and start becomes 0, so the whole text is shrunk. For
        // example, "5|min" shrinks only "min".
        int start = text.indexOf("|") + 1;
        string.setSpan(new RelativeSizeSpan(0.7f), start, text.length(), 0);
        return string;
    }

    private SpannableString buildColoredPrefix(Context context, int length, String text) {
        SpannableString string = new SpannableString(text);
        // length + 4 must not exceed the text length, or setSpan throws. For example, a value of
        // "15" colours the first 6 characters.
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.full_black)), 0, length + 4, 0);
        string.setSpan(new StyleSpan(Typeface.BOLD), 0, length + 4, 0);
        return string;
    }

    /**
     * Read only in onBindViewHolder, so a new value shows after the next rebind.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Like maxHeight, this is read only in onBindViewHolder.
     */
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    /**
     * Receives the tariff of the card whose booking button was pressed.
     */
    public interface OnRateSelectListener {
        void onRateSelected(Tariff rate);
    }
}
