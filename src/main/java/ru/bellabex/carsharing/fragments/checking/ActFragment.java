/*
 * Shows an act text for the current rent, filled with the user's full name and the car's model,
 * plate, VIN and colour, and closes with a result once the user agrees. The agree button's enabled
 * state follows a checkbox, so agreeing needs the box ticked at that moment. The toolbar is found
 * when the view is created and is set up later, once the activity exists.
 */
package ru.bellabex.carsharing.fragments.checking;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.UserAccountHelper;
import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.model.Rent;
import ru.bellabex.carsharing.smartwheels.R;

public class ActFragment extends BaseFragment {

    private Toolbar toolbar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = view.findViewById(R.id.toolbar);
        TextView text = view.findViewById(R.id.text);
        final Button agreeButton = view.findViewById(R.id.buttonAgreeAct);
        CheckBox checkBox = view.findViewById(R.id.in_act_checkBox);
        // Every tick or untick sets the button's enabled state, so unticking takes the agreement
        // away again.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreeButton.setEnabled(isChecked);
            }
        });
        // The car comes from the shared Rent instance, so it must be set before this screen opens;
        // a null car fails on the first getter below.
        Car car = Rent.getInstance().getCar();
        text.setText(getString(R.string.act,
                UserAccountHelper.getFullNameWithMiddle(getContext()),
                car.getManufacturerModel(),
                car.getLicencePlate(),
                car.getVin(),
                car.getColor()));
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the toolbar field read here has already been found.
        setupToolbar(toolbar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_act;
    }

}
