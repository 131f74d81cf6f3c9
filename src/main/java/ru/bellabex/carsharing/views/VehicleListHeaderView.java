/*
 * Header above the vehicle list with map and list toggle buttons, a sort button, a filter button
 * and a registration help notice. It inflates its layout through a view binding in a field
 * initializer and adds the root in the constructor. Callers attach click listeners and choose
 * which of map or list is highlighted. When the account status is "0", highlighting the map shows
 * the help notice and highlighting the list hides it.
 */
package ru.bellabex.carsharing.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import ru.bellabex.carsharing.binding.ViewVehicleListHeaderBinding;
import ru.bellabex.carsharing.helpers.RegistrationHelper;
import ru.bellabex.carsharing.helpers.UserAccountHelper;
import ru.bellabex.carsharing.smartwheels.R;

public class VehicleListHeaderView extends FrameLayout {

	/**
	 * Field initializers run after super has stored the context, so getContext works here. The
	 * root is inflated without a parent, so addView gives it this frame's default layout
	 * parameters.
	 */
	private final ViewVehicleListHeaderBinding binding =
			ViewVehicleListHeaderBinding.inflate(LayoutInflater.from(getContext()));

	public VehicleListHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		addView(binding.getRoot());
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		// INVISIBLE keeps the header's space in the layout, unlike the GONE used for the help
		// notice.
		setVisibility(INVISIBLE);
	}

	public void showSortingButton() {
		binding.buttonSorting.setVisibility(VISIBLE);
	}

	public void hideSortingButton() {
		binding.buttonSorting.setVisibility(INVISIBLE);
	}

	public void setOnSortingButtonClickListener(View.OnClickListener listener) {
		binding.buttonSorting.setOnClickListener(listener);
	}

	public void setOnMapButtonClickListener(View.OnClickListener listener) {
		binding.buttonMap.setOnClickListener(listener);
	}

	public void setOnListButtonClickListener(View.OnClickListener listener) {
		binding.buttonList.setOnClickListener(listener);
	}

	public void setOnFiltersButtonClickListener(View.OnClickListener listener) {
		binding.buttonFilter.setOnClickListener(listener);
	}

	public void highlightListButton() {
		binding.buttonMap.setBackground(null);
		binding.buttonMap.setTextColor(getResources().getColor(R.color.header_button_inactive_text));
		binding.buttonList.setBackground(getResources().getDrawable(R.drawable.cars_map_header_list_selected_border));
		binding.buttonList.setTextColor(getResources().getColor(R.color.header_button_active_text));
		// Only an account with status "0" sees the notice, and only while the map is highlighted.
		if (UserAccountHelper.getStatus(getContext()).equals("0")) {
			hideHelpNotice();
		}
	}

	public void highlightMapButton() {
		binding.buttonMap.setBackground(getResources().getDrawable(R.drawable.cars_map_header_map_selected_border));
		binding.buttonMap.setTextColor(getResources().getColor(R.color.header_button_active_text));
		binding.buttonList.setBackground(null);
		binding.buttonList.setTextColor(getResources().getColor(R.color.header_button_inactive_text));
		if (UserAccountHelper.getStatus(getContext()).equals("0")) {
			showHelpNotice();
		}
	}

	public void showHelpNotice() {
		binding.groupHelpRegistration.setVisibility(VISIBLE);
	}

	public void hideHelpNotice() {
		binding.groupHelpRegistration.setVisibility(GONE);
	}

	/**
	 * Code 0 shows the registration prompt and makes its button restart the registration steps.
	 * Code 1 shows the waiting-for-check text and hides the button. Any other code leaves both the
	 * text and the button as they were.
	 */
	public void setHelpText(int statusTextCode) {
		switch (statusTextCode) {
			case 0:
				binding.helpRegistrationText.setText(
						getResources().getString(R.string.label_header_help_need_registration_text)
				);
				binding.buttonHelpRegistration.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						RegistrationHelper.resetSteps();
						// Casts the view's context to Activity, so the header must be inflated
						// with an activity context.
						RegistrationHelper.proceed((Activity) getContext(), null);
					}
				});
				break;
			case 1:
				binding.helpRegistrationText.setText(
						getResources().getString(R.string.label_header_help_need_waiting_for_checking)
				);
				binding.buttonHelpRegistration.setVisibility(GONE);
				break;
			default:
				break;
		}
	}
}
