/*
 * Shows a list of car model names, each with a picture of a matching vehicle and a check mark when
 * the model is in the shared filter state. Binding a row sets its name, then scans the vehicle
 * registry for cars of that model and loads each match's image into the row. Checked rows found
 * while binding are collected into a list that callers read through getSelectedItems. Row taps are
 * passed to the listener with the tapped view, not a position.
 */
package ru.bellabex.carsharing.activities.filters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.bellabex.carsharing.binding.ViewFiltersModelBinding;
import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.FilterState;
import ru.bellabex.carsharing.model.VehicleRegistry;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    private ArrayList<String> items;
    /**
     * Model names seen as checked during binding, kept without duplicates; getSelectedItems hands
     * out this same list, so callers see and share its later additions.
     */
    private ArrayList<String> selectedItems;
    private ItemClickListener itemClickListener;

    FilterAdapter(ArrayList<String> items, ItemClickListener listener) {
        this.items = items;
        itemClickListener = listener;
        selectedItems = new ArrayList<>();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewFiltersModelBinding binding = ViewFiltersModelBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FilterViewHolder(binding.getRoot(), itemClickListener);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.binding.modelName.setText(items.get(position));
        // Iterates a snapshot of the registry's vehicle list rather than the live list.
        ArrayList<Car> vehicles = new ArrayList<>(VehicleRegistry.getInstance().vehicles);
        for (Car vehicle : vehicles) {
            // The text compared here is the name just set from items, so this matches cars whose
            // model equals this row's model; every match loads into the same image view.
            if (vehicle.getManufacturerModel().equals(holder.binding.modelName.getText().toString())) {
                final boolean isSmartVehicle = VehicleRegistry.isSmartVehicle(vehicle);
                VehicleRegistry.loadImage(holder.binding.carImage, isSmartVehicle, vehicle.getManufacturerModel(), vehicle.getPhotoPath(), vehicle.getPhotoCreatedAt(), false);
            }
        }

        // A row is checked only when the shared filter state's model list contains its name; an
        // empty list leaves every row unchecked.
        if (FilterState.getInstance().getModelList().size() != 0 && FilterState.getInstance().getModelList().contains(holder.binding.modelName.getText().toString())) {
            holder.binding.modelChecker.setVisibility(View.VISIBLE);
            if (!selectedItems.contains(holder.binding.modelName.getText().toString())) {
                selectedItems.add(holder.binding.modelName.getText().toString());
            }
        } else {
            // A recycled row may still show the check of the model it showed before.
            holder.binding.modelChecker.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void modelListItemClicked(View view);
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        ViewFiltersModelBinding binding;

        FilterViewHolder(View itemView, final ItemClickListener clickListener) {
            super(itemView);
            // Retrieves the binding created by inflate in onCreateViewHolder, so the root view
            // must come from that data binding inflate.
            binding = android.databinding.DataBindingUtil.getBinding(itemView);

            // Set once per holder; the listener gets the clicked root view and must work out which
            // model it shows.
            binding.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.modelListItemClicked(v);
                }
            });

        }
    }

    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }
}
