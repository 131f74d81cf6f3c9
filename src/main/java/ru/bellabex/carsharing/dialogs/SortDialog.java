package ru.bellabex.carsharing.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import ru.bellabex.carsharing.binding.VehicleMapSortingBinding;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.smartwheels.R;

/**
 * Lets the user pick the vehicle sort order (0 none, 1 distance, 2 fuel) and passes the choice to
 * the listener.
 */
public class SortDialog extends android.support.design.widget.BottomSheetDialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after a recreate (e.g. a rotation): the listener is gone and the list it sorted
        // is closed, so the dialog is removed instead of shown.
        if (listener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        VehicleMapSortingBinding binding = VehicleMapSortingBinding.inflate(LayoutInflater.from(getContext()));

        // The fuel label changes only when smart vehicles exist: charge-only if there are no basic
        // vehicles, otherwise the combined label. If not, the layout text stays.
        if (VehicleRegistry.getInstance().hasSmartVehicles()) {
            if (VehicleRegistry.getInstance().hasNoBasicVehicles()) {
                binding.labelSortFuel.setText(getString(R.string.label_sort_charge));
            } else {
                binding.labelSortFuel.setText(getString(R.string.label_sort_fuel_or_charge));
            }
        }

        // Any value other than 0, 1 or 2 shows no checkmark.
        switch (selectedSort) {
            case 0:
                binding.noSortChecker.setVisibility(View.VISIBLE);
                break;
            case 1:
                binding.sortDistanceChecker.setVisibility(View.VISIBLE);
                break;
            case 2:
                binding.sortFuelChecker.setVisibility(View.VISIBLE);
                break;
        }
        // Each option stores the choice, notifies the listener, then calls dismiss().
        binding.labelSortDistance.setOnClickListener((View v) -> {
            selectedSort = 1;
            listener.onSelected(selectedSort);
            dismiss();
        });
        binding.labelSortFuel.setOnClickListener((View v) -> {
            selectedSort = 2;
            listener.onSelected(selectedSort);
            dismiss();
        });
        binding.labelNoSort.setOnClickListener((View v) -> {
            selectedSort = 0;
            listener.onSelected(selectedSort);
            dismiss();
        });

        android.support.design.widget.BottomSheetDialog dialog = (android.support.design.widget.BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setContentView(binding.getRoot());
        return dialog;
    }

    public interface OnSortSelectedListener {
        void onSelected(int selectedSort);
    }

    /**
     * Static, so the choice outlives each dialog instance; it starts at 1 (distance).
     */
    public static int selectedSort = 1;

    private OnSortSelectedListener listener;

    /**
     * This is the only place the listener is set; it is not stored in the arguments, so a
     * recreated dialog closes (see onCreate).
     */
    public static void show(OnSortSelectedListener listener, FragmentManager fragmentManager) {
        SortDialog dialog = new SortDialog();
        dialog.listener = listener;
        dialog.show(fragmentManager, null);
    }
}
