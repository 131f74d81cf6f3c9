/*
 * Lists gearbox names as rows with a check mark, and each row's checked state comes from the
 * FilterState gearbox list when it is bound. Checked names seen while binding are gathered in
 * selectedNames, which the activity reads through getSelectedNames. Row taps are not handled here:
 * each holder passes the clicked row view to the GearboxListener, which toggles the check itself.
 */
package ru.bellabex.carsharing.activities.filters;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.bellabex.carsharing.binding.ViewFiltersGearboxBinding;
import ru.bellabex.carsharing.model.FilterState;

public class GearboxesAdapter extends RecyclerView.Adapter {

    private ArrayList<String> names;
    private GearboxesAdapter.GearboxListener listener;
    /**
     * Names are added to this list only in bindHolder. Removals are done by the activity on the
     * list that getSelectedNames returns.
     */
    private ArrayList<String> selectedNames;

    GearboxesAdapter(ArrayList<String> names, GearboxesAdapter.GearboxListener listener) {
        this.names = names;
        this.listener = listener;
        selectedNames = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GearboxViewHolder) holder, position);
    }

    public GearboxesAdapter.GearboxViewHolder createHolder(ViewGroup parent, int viewType) {
        // The row is inflated through the generated binding, so the holder can fetch that binding
        // back from the root view with DataBindingUtil.getBinding.
        ViewFiltersGearboxBinding binding = ViewFiltersGearboxBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new GearboxesAdapter.GearboxViewHolder(binding.getRoot(), listener);
    }

    public void bindHolder(GearboxesAdapter.GearboxViewHolder viewHolder, int position) {
        viewHolder.binding.gearboxType.setText(names.get(position));
        // A recycled row may still show the check of the gearbox it showed before.
        viewHolder.binding.gearboxChecker.setVisibility(View.INVISIBLE);
        // A name counts as checked when the stored gearbox list holds it. Each such name is added
        // to selectedNames only once, however often its row is rebound.
        if (FilterState.getInstance().getGearboxList().size() != 0) {
            if (FilterState.getInstance().getGearboxList().contains(viewHolder.binding.gearboxType.getText().toString())) {
                viewHolder.binding.gearboxChecker.setVisibility(View.VISIBLE);
                if (!selectedNames.contains(viewHolder.binding.gearboxType.getText().toString())) {
                    selectedNames.add(viewHolder.binding.gearboxType.getText().toString());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public ArrayList<String> getSelectedNames() {
        // Returns the field itself, so changes the caller makes to the list also show here.
        return selectedNames;
    }

    static class GearboxViewHolder extends RecyclerView.ViewHolder {

        ViewFiltersGearboxBinding binding;

        GearboxViewHolder(View itemView, final GearboxListener listener) {
            super(itemView);

            binding = DataBindingUtil.getBinding(itemView);
            binding.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's root view, and the listener finds gearbox_type and
                    // gearbox_checker inside it.
                    listener.gearboxesListItemClicked(v);
                }
            });
        }
    }

    public interface GearboxListener {
        void gearboxesListItemClicked(View v);
    }
}
