/*
 * Lists log entries from the LogStore singleton in a RecyclerView, showing each entry's time and
 * preview and coloring the text by read state. Tapping a row stores that entry as the store's
 * selection and then opens modal 25. The store's selection is the only thing that tells the next
 * screen which entry was tapped.
 */
package ru.bellabex.carsharing.fragments.log;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ru.bellabex.carsharing.model.LogStore;
import ru.bellabex.carsharing.model.LogEntry;
import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.smartwheels.R;

public class LogAdapter extends RecyclerView.Adapter {
    /**
     * Fetched once when the adapter is built; every position and the item count refer to this
     * list.
     */
    private ArrayList<LogEntry> records = LogStore.getInstance().getRecords();

    static class RecordHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView bodyView;
        /**
         * The entry last bound to this row; clicks do nothing while it is null.
         */
        private LogEntry message;

        public RecordHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.textViewTime);
            bodyView = itemView.findViewById(R.id.textViewBody);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (message != null) {
                        // The selection must be set before the modal starts, since the modal takes
                        // the entry from the store.
                        LogStore.getInstance().select(message);
                        ModalActivity.start(itemView.getContext(), 25);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecordHolder) holder, position);
    }

    /**
     * Package-private, so only code in this package creates the adapter.
     */
    LogAdapter() {
    }

    public RecordHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log_record,
                parent, false);
        return new RecordHolder(v);
    }

    public void bindHolder(RecordHolder holder, int position) {
        LogEntry record = records.get(position);
        // A null entry is skipped, so the row keeps whatever its previous binding set.
        if (record != null) {
            holder.message = record;

            holder.timeView.setText(record.getTimeText());
            holder.bodyView.setText(record.getPreview());

            // Read entries use red_timer and unread ones gray.
            int colorId = record.isRead() ? R.color.red_timer : R.color.gray;
            int color = ContextCompat.getColor(holder.itemView.getContext(), colorId);
            holder.bodyView.setTextColor(color);
        }
    }


    @Override
    public int getItemCount() {
        return records.size();
    }
}
