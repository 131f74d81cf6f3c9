/*
 * Bottom-sheet dialog of switches that show or hide map layers: three zone types kept in
 * ZoneRegistry and a scooter parking overlay kept in MapOverlays. Each switch starts from the
 * stored visibility and writes every toggle straight back, so there is no apply step.
 */
package ru.bellabex.carsharing.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import ru.bellabex.carsharing.binding.MapFiltersBinding;
import ru.bellabex.carsharing.model.MapOverlays;
import ru.bellabex.carsharing.model.ZoneRegistry;

public class SettingsDialog extends android.support.design.widget.BottomSheetDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MapFiltersBinding binding = MapFiltersBinding.inflate(
                LayoutInflater.from(getContext()));

        // The checked state is set before the listener is attached, so the initial value is not
        // written back; 2, 1 and 4 are the zone codes read for renting, parking and restricted.
        binding.switchRenting.setChecked(ZoneRegistry.isVisible(2));
        binding.switchRenting.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> ZoneRegistry.setRentVisible(isChecked));
        binding.switchParking.setChecked(ZoneRegistry.isVisible(1));
        binding.switchParking.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> ZoneRegistry.setParkingVisible(isChecked));
        binding.switchRestricted.setChecked(ZoneRegistry.isVisible(4));
        binding.switchRestricted.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> ZoneRegistry.setRestrictedVisible(isChecked));

        // always true in this build
        if ("smartwheels".equals("smartwheels")) {
            binding.iconScooterParking.setVisibility(View.VISIBLE);
            binding.labelScooterParking.setVisibility(View.VISIBLE);
            binding.switchScooterParking.setVisibility(View.VISIBLE);

            // With no park points the switch is disabled and gets no listener, so overlay 6 cannot
            // be changed from here.
            if(MapOverlays.getInstance().parkPoints.size() == 0){
                binding.switchScooterParking.setEnabled(false);
            }else{
                binding.switchScooterParking.setChecked(MapOverlays.getInstance().isVisible(6));
                // The same overlay code 6 is used for reading and writing the state.
                binding.switchScooterParking.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) ->
                        MapOverlays.getInstance().setVisible(isChecked, 6));
            }
        }

        // The base class builds a BottomSheetDialog, so the cast holds; the switches layout
        // becomes its content.
        android.support.design.widget.BottomSheetDialog dialog = (android.support.design.widget.BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setContentView(binding.getRoot());
        return dialog;
    }
}
