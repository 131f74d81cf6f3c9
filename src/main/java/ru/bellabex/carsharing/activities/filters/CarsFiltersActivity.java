/*
 * Lets the user edit the car filters kept in the FilterState singleton: models, gearboxes, maximum
 * distance and the enough-fuel switch. One layout holds a main panel and three sub-panels that are
 * swapped by visibility. The toolbar title records which panel is open, so handleBack compares
 * that title to decide whether to return to the main panel or finish. Model and gearbox taps
 * update the FilterState lists and counts at once, while the summary texts, distance and switch
 * are written back only on leaving, and only if an edit set filtersChanged. Labels meaning all or
 * no matter are stored as empty strings, and RESULT_OK is set only when changes were stored.
 */
package ru.bellabex.carsharing.activities.filters;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.bellabex.carsharing.binding.CarRentingBinding;
import ru.bellabex.carsharing.helpers.Logger;
import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.FilterState;
import ru.bellabex.carsharing.model.RouteInfo;
import ru.bellabex.carsharing.model.VehicleRegistry;
import ru.bellabex.carsharing.smartwheels.R;

public class CarsFiltersActivity extends AppCompatActivity implements GearboxesAdapter.GearboxListener, FilterAdapter.ItemClickListener {

    private CarRentingBinding binding;
    /**
     * These are the selection lists taken from the two adapters, and the summary under each row is
     * rebuilt from them after every tap.
     */
    private ArrayList<String> selectedModels;
    private ArrayList<String> selectedGearboxes;
    private FilterAdapter modelsAdapter;
    private GearboxesAdapter gearboxesAdapter;
    /**
     * Every edit sets this flag, and handleBack writes the panel values to FilterState only when
     * it is true.
     */
    private boolean filtersChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_cars_filters);
        setupViews();
    }

    private void setupViews() {
        modelsAdapter = new FilterAdapter(buildModelNames(), this);
        binding.modelsList.setAdapter(modelsAdapter);
        binding.modelsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        selectedModels = modelsAdapter.getSelectedItems();

        gearboxesAdapter = new GearboxesAdapter(buildGearboxNames(), this);
        binding.gearboxesList.setAdapter(gearboxesAdapter);
        binding.gearboxesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // No row is bound yet, so this list starts empty, and GearboxesAdapter.bindHolder adds
        // each checked name as its row is bound. It is the adapter's own field, so clearing it
        // here also clears it there.
        selectedGearboxes = gearboxesAdapter.getSelectedNames();

        // With no named gearbox the gearbox row is hidden.
        if (gearboxesAdapter.getItemCount() == 0) {
            binding.gearboxesRow.setVisibility(View.GONE);
        }

        // Build flavor check, always true in this build
        if (VehicleRegistry.getInstance().hasNoBasicVehicles() || "cityride".equals("cityride")) {
            binding.gearboxesDivider.setVisibility(View.GONE);
            binding.gearboxesRow.setVisibility(View.GONE);
        }

        // The switch starts from the stored enough-fuel flag.
        binding.switchOnlyRecent.setChecked(FilterState.getInstance().isEnoughFuelOnly());

        // The max is the largest route distance plus 100. For distances 0, 2350 and 800 the max is
        // 2450. The list always contains 0, so Collections.max never sees an empty collection.
        binding.distanceSeekBar.setMax(Collections.max(collectDistances()) + 100);
        // An empty stored distance means no distance filter, so the any-distance check stays shown
        // and the seek label reads 0 m. Otherwise the check is hidden, and the bar and both labels
        // show the stored value.
        if (FilterState.getInstance().getDistance().isEmpty()) {
            binding.distanceValue.setText(getString(R.string.label_filters_no_matter));
            binding.distanceSeekValue.setText(getString(R.string.m_format, String.valueOf(0)));
        } else {
            binding.anyDistanceChecker.setVisibility(View.INVISIBLE);
            binding.distanceSeekBar.setProgress(FilterState.getInstance().parseDistanceMeters(this));
            binding.distanceSeekValue.setText(FilterState.getInstance().getDistance());
            binding.distanceValue.setText(FilterState.getInstance().getDistance());
        }

        // An empty models string means all models. Otherwise the all-models check is hidden and
        // the stored summary is shown. Gearboxes below follow the same rule.
        if (FilterState.getInstance().getModels().isEmpty()) {
            binding.modelsValue.setText(getString(R.string.label_filters_all_models));
        } else {
            binding.allModelsChecker.setVisibility(View.INVISIBLE);
            binding.modelsValue.setText(FilterState.getInstance().getModels());
        }

        if (FilterState.getInstance().getGearboxes().isEmpty()) {
            binding.gearboxesValue.setText(getString(R.string.label_filters_all_gearboxes));
        } else {
            binding.allGearboxesChecker.setVisibility(View.INVISIBLE);
            binding.gearboxesValue.setText(FilterState.getInstance().getGearboxes());
        }

        // The switch writes to FilterState at once, and handleBack writes the same value again
        // when filtersChanged is set.
        binding.switchOnlyRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filtersChanged = true;
                FilterState.getInstance().setEnoughFuelOnly(binding.switchOnlyRecent.isChecked());
            }
        });

        // Arrow keys move the bar by 100 m, the same step the progress label snaps to.
        binding.distanceSeekBar.setKeyProgressIncrement(100);

        // This acts only when all models is not already checked. It clears the checks on the rows
        // currently attached to the list, then the selection, the count and the stored model list,
        // and shows the all-models label.
        binding.allModelsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filtersChanged = true;
                if (binding.allModelsChecker.getVisibility() == View.INVISIBLE) {
                    for (int i = 0; i < binding.modelsList.getChildCount(); i++) {
                        View child = binding.modelsList.getChildAt(i);
                        child.findViewById(R.id.model_checker).setVisibility(View.INVISIBLE);
                    }
                    binding.modelsValue.setText(getString(R.string.label_filters_all_models));
                    FilterState.getInstance().resetModelCount();
                    binding.allModelsChecker.setVisibility(View.VISIBLE);
                    selectedModels.clear();
                    // Rows bound later read their check from this list.
                    FilterState.getInstance().getModelList().clear();
                }
            }
        });

        // This works like the all-models row, for gearboxes.
        binding.allGearboxesRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filtersChanged = true;
                if (binding.allGearboxesChecker.getVisibility() == View.INVISIBLE) {
                    for (int i = 0; i < binding.gearboxesList.getChildCount(); i++) {
                        View child = binding.gearboxesList.getChildAt(i);
                        child.findViewById(R.id.gearbox_checker).setVisibility(View.INVISIBLE);
                    }
                    binding.gearboxesValue.setText(getString(R.string.label_filters_all_gearboxes));
                    FilterState.getInstance().resetGearboxCount();
                    binding.allGearboxesChecker.setVisibility(View.VISIBLE);
                    selectedGearboxes.clear();
                    FilterState.getInstance().getGearboxList().clear();
                }
            }
        });

        // Toggles any distance. Checking it resets the bar and seek label to 0 and shows the
        // no-matter text, while unchecking it copies the current seek label into the summary.
        binding.anyDistanceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filtersChanged = true;
                if (binding.anyDistanceChecker.getVisibility() == View.INVISIBLE) {
                    binding.distanceValue.setText(getString(R.string.label_filters_no_matter));
                    binding.distanceSeekValue.setText(getString(R.string.m_format, String.valueOf(0)));
                    binding.distanceSeekBar.setProgress(0);
                    binding.anyDistanceChecker.setVisibility(View.VISIBLE);
                } else {
                    binding.distanceValue.setText(binding.distanceSeekValue.getText());
                    binding.anyDistanceChecker.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The toolbar back button takes the same path as the system back key.
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });

        // Opening a sub-panel hides the main panel and sets the toolbar title that handleBack
        // later matches. The three rows differ only in the panel they show and the title they set.
        binding.modelsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.filtersLayout.setVisibility(View.INVISIBLE);
                binding.modelsLayout.setVisibility(View.VISIBLE);
                binding.toolbarTitle.setText(R.string.label_filters_model);
            }
        });

        binding.gearboxesRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.filtersLayout.setVisibility(View.INVISIBLE);
                binding.gearboxesLayout.setVisibility(View.VISIBLE);
                binding.toolbarTitle.setText(R.string.label_filters_gearbox);
            }
        });

        binding.distanceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.filtersLayout.setVisibility(View.INVISIBLE);
                binding.distanceLayout.setVisibility(View.VISIBLE);
                binding.toolbarTitle.setText(R.string.label_filters_distance);
            }
        });

        binding.distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snap to whole hundreds of meters
                progress = progress / 100 * 100;

                // Example: raw progress 2350 snaps to 2300, which is 1000 or more, so km_m_format
                // gets 2 and 300. Raw 950 snaps to 900 and uses m_format. Only the label is
                // snapped; the bar keeps its raw progress.
                if (progress < 1000) {
                    binding.distanceSeekValue.setText(getString(R.string.m_format, String.valueOf(progress)));
                } else {
                    binding.distanceSeekValue.setText(getString(R.string.km_m_format, String.valueOf(progress / 1000), String.valueOf(progress % 1000)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar means a distance is being chosen, so any distance is unchecked.
                binding.anyDistanceChecker.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                filtersChanged = true;
                // The summary takes the formatted label, and handleBack later stores that text as
                // the distance string.
                binding.distanceValue.setText(binding.distanceSeekValue.getText().toString());
            }
        });
    }

    /**
     * Collects distinct manufacturer models in the order the cars appear, keeping the first
     * occurrence of each, while iterating over a copy of the registry list.
     */
    private ArrayList<String> buildModelNames() {
        ArrayList<String> modelNames = new ArrayList<>();
        List<Car> vehicles = new ArrayList<>(VehicleRegistry.getInstance().vehicles);
        for (Car vehicle : vehicles) {
            String modelName = vehicle.getManufacturerModel();
            if (!modelNames.contains(modelName)) {
                modelNames.add(modelName);
            }
        }
        return modelNames;
    }

    private ArrayList<String> buildGearboxNames() {
        ArrayList<String> gearboxNames = new ArrayList<>();
        List<Car> vehicles = new ArrayList<>(VehicleRegistry.getInstance().vehicles);
        for (Car vehicle : vehicles) {
            // Gearbox names come from the gearbox code. Cars that map to an empty name are left out.
            String gearboxName = FilterState.getGearboxName(this, vehicle.getGearbox());
            // Duplicates are skipped, so each gearbox name appears once, in first-seen order.
            if (!gearboxName.isEmpty()) {
                if (!gearboxNames.contains(gearboxName)) {
                    gearboxNames.add(gearboxName);
                }
            }
        }
        return gearboxNames;
    }

    /**
     * Starts with 0 so the maximum is defined even with no cars. A car without a route counts as
     * 0.
     */
    private ArrayList<Integer> collectDistances() {
        ArrayList<Integer> distances = new ArrayList<>();
        distances.add(0);

        List<Car> vehicles = new ArrayList<>(VehicleRegistry.getInstance().vehicles);
        for (Car car : vehicles) {
            RouteInfo routeInfo = car.getRouteInfo();
            distances.add(routeInfo == null ? 0 : routeInfo.getDistance());
        }

        return distances;
    }

    /**
     * Decides what to do from the toolbar title. On the main panel it stores any changes and
     * finishes. On a sub-panel it shows the main panel again and restores the main title. A title
     * that matches none of these leaves the screen unchanged.
     */
    private void handleBack() {
        if (binding.toolbarTitle.getText().toString().equals(getString(R.string.label_filters))) {
            if (filtersChanged) {
                Logger.logDebug("Cars were filtered");
                // The summary texts are the source here: the gearbox and model lists are set from
                // the same comma-joined summary strings, and a summary still showing an all label
                // is undone just below.
                FilterState.getInstance().setDistance(binding.distanceValue.getText().toString());

                FilterState.getInstance().setGearboxes(binding.gearboxesValue.getText().toString());
                FilterState.getInstance().setGearboxList(binding.gearboxesValue.getText().toString());

                FilterState.getInstance().setModels(binding.modelsValue.getText().toString());
                FilterState.getInstance().setModelList(binding.modelsValue.getText().toString());

                FilterState.getInstance().setEnoughFuelOnly(binding.switchOnlyRecent.isChecked());

                // Example: if the models summary reads the all-models label, the count is reset,
                // the list is cleared and models is stored as empty, which the next setupViews
                // reads as all models.
                if (FilterState.getInstance().getModels().equals(getString(R.string.label_filters_all_models))) {
                    FilterState.getInstance().resetModelCount();
                    FilterState.getInstance().getModelList().clear();
                    FilterState.getInstance().setModels("");
                }

                if (FilterState.getInstance().getGearboxes().equals(getString(R.string.label_filters_all_gearboxes))) {
                    FilterState.getInstance().resetGearboxCount();
                    FilterState.getInstance().getGearboxList().clear();
                    FilterState.getInstance().setGearboxes("");
                }

                // The no-matter label becomes an empty distance, which setupViews treats as no
                // distance filter.
                if (FilterState.getInstance().getDistance().equals(getString(R.string.label_filters_no_matter))) {
                    FilterState.getInstance().setDistance("");
                }

                // Without changes no result is set, so the caller gets the default
                // RESULT_CANCELED.
                setResult(RESULT_OK);
            } else {
                Logger.logDebug("Cars were not filtered");
            }
            finish();
        } else if (binding.toolbarTitle.getText().toString().equals(getString(R.string.label_filters_model))) {
            // Closing a sub-panel restores the main panel. Changes made there stay in
            // filtersChanged and the summaries until the main panel is left.
            binding.filtersLayout.setVisibility(View.VISIBLE);
            binding.modelsLayout.setVisibility(View.INVISIBLE);
            binding.toolbarTitle.setText(R.string.label_filters);
        } else if (binding.toolbarTitle.getText().toString().equals(getString(R.string.label_filters_distance))) {
            binding.filtersLayout.setVisibility(View.VISIBLE);
            binding.distanceLayout.setVisibility(View.INVISIBLE);
            binding.toolbarTitle.setText(R.string.label_filters);
        } else if (binding.toolbarTitle.getText().toString().equals(getString(R.string.label_filters_gearbox))) {
            binding.filtersLayout.setVisibility(View.VISIBLE);
            binding.gearboxesLayout.setVisibility(View.INVISIBLE);
            binding.toolbarTitle.setText(R.string.label_filters);
        }
    }

    @Override
    public void onBackPressed() {
        // System back goes through handleBack, so it closes an open sub-panel before it leaves the
        // screen.
        handleBack();
    }

    /**
     * The row's checker visibility is the selection state. Unchecking removes the name from both
     * lists and lowers the count, and when the count reaches 0 the all-models state is restored.
     * Checking adds the name to both lists, raises the count and unchecks all models.
     */
    @Override
    public void modelListItemClicked(View v) {
        filtersChanged = true;
        TextView modelName = v.findViewById(R.id.model_name);
        if (v.findViewById(R.id.model_checker).getVisibility() == View.VISIBLE) {
            FilterState.getInstance().getModelList().remove(modelName.getText().toString());
            selectedModels.remove(modelName.getText().toString());
            FilterState.getInstance().decrementModelCount();
            v.findViewById(R.id.model_checker).setVisibility(View.INVISIBLE);
            if (FilterState.getInstance().getModelCount() == 0) {
                selectedModels.clear();
                FilterState.getInstance().getModelList().clear();
                FilterState.getInstance().setModels("");
                binding.allModelsChecker.setVisibility(View.VISIBLE);
                binding.modelsValue.setText(getString(R.string.label_filters_all_models));
            }
        } else {
            FilterState.getInstance().getModelList().add(modelName.getText().toString());
            FilterState.getInstance().incrementModelCount();
            v.findViewById(R.id.model_checker).setVisibility(View.VISIBLE);
            binding.allModelsChecker.setVisibility(View.INVISIBLE);
            selectedModels.add(modelName.getText().toString());
        }

        // The summary is the selection joined with commas in tap order, so A then B gives "A, B".
        // An empty selection leaves the all-models label set above.
        if (!selectedModels.isEmpty()) {
            StringBuilder models = new StringBuilder();
            for (int i = 0; i < selectedModels.size(); i++) {
                models.append(selectedModels.get(i));
                if (i != selectedModels.size() - 1) {
                    models.append(", ");
                }
            }
            binding.modelsValue.setText(models);
        }
    }

    @Override
    public void gearboxesListItemClicked(View v) {
        filtersChanged = true;
        TextView gearboxName = v.findViewById(R.id.gearbox_type);
        if (v.findViewById(R.id.gearbox_checker).getVisibility() == View.VISIBLE) {
            FilterState.getInstance().getGearboxList().remove(gearboxName.getText().toString());
            selectedGearboxes.remove(gearboxName.getText().toString());
            FilterState.getInstance().decrementGearboxCount();
            v.findViewById(R.id.gearbox_checker).setVisibility(View.INVISIBLE);
            if (FilterState.getInstance().getGearboxCount() == 0) {
                selectedGearboxes.clear();
                FilterState.getInstance().getGearboxList().clear();
                FilterState.getInstance().setGearboxes("");
                binding.allGearboxesChecker.setVisibility(View.VISIBLE);
                binding.gearboxesValue.setText(getString(R.string.label_filters_all_gearboxes));
            }
        } else {
            FilterState.getInstance().getGearboxList().add(gearboxName.getText().toString());
            FilterState.getInstance().incrementGearboxCount();
            v.findViewById(R.id.gearbox_checker).setVisibility(View.VISIBLE);
            binding.allGearboxesChecker.setVisibility(View.INVISIBLE);
            selectedGearboxes.add(gearboxName.getText().toString());
        }

        if (!selectedGearboxes.isEmpty()) {
            StringBuilder gearboxes = new StringBuilder();
            for (int i = 0; i < selectedGearboxes.size(); i++) {
                gearboxes.append(selectedGearboxes.get(i));
                if (i != selectedGearboxes.size() - 1) {
                    gearboxes.append(", ");
                }
            }
            binding.gearboxesValue.setText(gearboxes);
        }
    }
}
