/*
 * Maps inflated layouts to their data binding classes. layoutIds turns a layout resource id into a
 * local index from 1 to 29. getDataBinder switches on that index, checks the root view's tag
 * against the expected "layout/<name>_0" string and builds the matching binding. LayoutTags holds
 * the reverse lookup from those tag strings to resource ids for getLayoutId. Adding a layout needs
 * matching entries in layoutIds, the switch and LayoutTags, with the index and tag string agreeing
 * in all three.
 */
package ru.bellabex.carsharing;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.bellabex.carsharing.binding.CarCheckingBindingImpl;
import ru.bellabex.carsharing.binding.ChooseLanguageBindingImpl;
import ru.bellabex.carsharing.binding.HistoryRatesFiltersBindingImpl;
import ru.bellabex.carsharing.binding.LogsBindingImpl;
import ru.bellabex.carsharing.binding.MapFiltersBindingImpl;
import ru.bellabex.carsharing.binding.VehicleMapSortingBindingImpl;
import ru.bellabex.carsharing.binding.ViewBadgeMinifiedBindingImpl;
import ru.bellabex.carsharing.binding.ViewCarLicensePlateBindingImpl;
import ru.bellabex.carsharing.binding.ViewFiltersGearboxBindingImpl;
import ru.bellabex.carsharing.binding.ViewFiltersModelBindingImpl;
import ru.bellabex.carsharing.binding.ViewVehicleDetailsBindingImpl;
import ru.bellabex.carsharing.binding.ViewVehicleListHeaderBindingImpl;
import ru.bellabex.carsharing.binding.ViewVehicleRentedBindingImpl;
import ru.bellabex.carsharing.binding.FiltersBindingImpl;
import ru.bellabex.carsharing.binding.VehicleRentedHeaderBindingImpl;
import ru.bellabex.carsharing.binding.VehicleReservedBindingImpl;
import ru.bellabex.carsharing.binding.VehicleReservedHeaderBindingImpl;
import ru.bellabex.carsharing.binding.OnboardingSliderBinding;
import ru.bellabex.carsharing.binding.CarDetailsBinding;
import ru.bellabex.carsharing.binding.CodeConfirmBinding;
import ru.bellabex.carsharing.binding.PhoneInputBinding;
import ru.bellabex.carsharing.binding.MapScreenBinding;
import ru.bellabex.carsharing.binding.AddCardBinding;
import ru.bellabex.carsharing.binding.CardsBinding;
import ru.bellabex.carsharing.binding.ProfileBinding;
import ru.bellabex.carsharing.binding.PassportBinding;
import ru.bellabex.carsharing.binding.PhotoStepBinding;
import ru.bellabex.carsharing.smartwheels.R;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The capacity of 29 matches the entries below. Index 0 is never assigned, because
   * SparseIntArray.get returns 0 for an id it doesn't hold and getDataBinder treats 0 as unknown.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(29);

  static {
    // Indexes follow the alphabetical order of the layout names and only need to be unique and
    // positive, since they serve here only as switch labels.
    layoutIds.put(R.layout.activity_cars_filters, 1);
    layoutIds.put(R.layout.activity_finish_rent, 2);
    layoutIds.put(R.layout.activity_scooter_instructions, 3);
    layoutIds.put(R.layout.activity_start_screen_slider, 4);
    layoutIds.put(R.layout.activity_trip_details, 5);
    layoutIds.put(R.layout.fragment_confirmation, 6);
    layoutIds.put(R.layout.fragment_login, 7);
    layoutIds.put(R.layout.fragment_map, 8);
    layoutIds.put(R.layout.fragment_new_card, 9);
    layoutIds.put(R.layout.fragment_payment, 10);
    layoutIds.put(R.layout.fragment_profile, 11);
    layoutIds.put(R.layout.fragment_register_passport, 12);
    layoutIds.put(R.layout.fragment_scooter_rent_finish, 13);
    layoutIds.put(R.layout.fragment_secret, 14);
    layoutIds.put(R.layout.fragment_vehicle_checking, 15);
    layoutIds.put(R.layout.layout_choose_language, 16);
    layoutIds.put(R.layout.layout_history_rates_filters, 17);
    layoutIds.put(R.layout.layout_map_filters, 18);
    layoutIds.put(R.layout.layout_vehicle_map_sorting, 19);
    layoutIds.put(R.layout.view_badge_minified, 20);
    layoutIds.put(R.layout.view_car_license_plate, 21);
    layoutIds.put(R.layout.view_filters_gearbox, 22);
    layoutIds.put(R.layout.view_filters_model, 23);
    layoutIds.put(R.layout.view_vehicle_details, 24);
    layoutIds.put(R.layout.view_vehicle_list_header, 25);
    layoutIds.put(R.layout.view_vehicle_rented, 26);
    layoutIds.put(R.layout.view_vehicle_rented_header, 27);
    layoutIds.put(R.layout.view_vehicle_reserved, 28);
    layoutIds.put(R.layout.view_vehicle_reserved_header, 29);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An id not in layoutIds yields 0, which skips the switch and ends at return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A recognised layout must carry a tag; a null tag throws RuntimeException instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.fragment_map maps to 8, so case 8 runs and, with tag
      // "layout/fragment_map_0", returns a MapScreenBinding built on the given component and view.
      switch(localizedLayoutId) {
        case 1: {
          // Example: activity_cars_filters with tag "layout/activity_cars_filters_0" yields
          // FiltersBindingImpl, and the same layout with any other tag throws
          // IllegalArgumentException.
          if ("layout/activity_cars_filters_0".equals(tag)) {
            return new FiltersBindingImpl(bindingComponent, view);
          }
          // The message names the expected layout and the tag actually found, for example
          // "Received: layout/fragment_map_0" when a map view arrives under this id.
          throw new IllegalArgumentException("The tag for activity_cars_filters is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/activity_finish_rent_0".equals(tag)) {
            // FinishRentBinding is written with its full name because it isn't imported above.
            return new ru.bellabex.carsharing.binding.FinishRentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_finish_rent is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/activity_scooter_instructions_0".equals(tag)) {
            // The scooter instructions layout binds to VideoOnboardingBinding, while trip details
            // binds to CarDetailsBinding in case 5.
            return new ru.bellabex.carsharing.binding.VideoOnboardingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_scooter_instructions is invalid. Received: " + tag);
        }
        case 4: {
          if ("layout/activity_start_screen_slider_0".equals(tag)) {
            // Binding class names needn't echo layout names: the start-screen slider yields
            // OnboardingSliderBinding.
            return new OnboardingSliderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_start_screen_slider is invalid. Received: " + tag);
        }
        case 5: {
          if ("layout/activity_trip_details_0".equals(tag)) {
            return new CarDetailsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_trip_details is invalid. Received: " + tag);
        }
        case 6: {
          if ("layout/fragment_confirmation_0".equals(tag)) {
            // fragment_confirmation yields CodeConfirmBinding. Every case either returns or
            // throws, so no case falls into the next.
            return new CodeConfirmBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_confirmation is invalid. Received: " + tag);
        }
        case 7: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new PhoneInputBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case 8: {
          if ("layout/fragment_map_0".equals(tag)) {
            return new MapScreenBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map is invalid. Received: " + tag);
        }
        case 9: {
          if ("layout/fragment_new_card_0".equals(tag)) {
            // fragment_new_card and fragment_payment, cases 9 and 10, yield AddCardBinding and
            // CardsBinding respectively.
            return new AddCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_card is invalid. Received: " + tag);
        }
        case 10: {
          if ("layout/fragment_payment_0".equals(tag)) {
            return new CardsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payment is invalid. Received: " + tag);
        }
        case 11: {
          if ("layout/fragment_profile_0".equals(tag)) {
            // A new binding is constructed on every call and nothing is cached, so calling twice
            // for the same view builds two objects.
            return new ProfileBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case 12: {
          if ("layout/fragment_register_passport_0".equals(tag)) {
            return new PassportBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_register_passport is invalid. Received: " + tag);
        }
        case 13: {
          if ("layout/fragment_scooter_rent_finish_0".equals(tag)) {
            // fragment_scooter_rent_finish yields PhotoStepBinding, a different class from the one
            // case 3 builds for the scooter instructions.
            return new PhotoStepBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scooter_rent_finish is invalid. Received: " + tag);
        }
        case 14: {
          if ("layout/fragment_secret_0".equals(tag)) {
            // Cases 14 to 29, like case 1, construct Impl-suffixed classes, while cases 2 to 13
            // construct classes without that suffix.
            return new LogsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_secret is invalid. Received: " + tag);
        }
        case 15: {
          if ("layout/fragment_vehicle_checking_0".equals(tag)) {
            // Example: index 15 comes from R.layout.fragment_vehicle_checking, and only the tag
            // "layout/fragment_vehicle_checking_0" builds CarCheckingBindingImpl.
            return new CarCheckingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vehicle_checking is invalid. Received: " + tag);
        }
        case 16: {
          if ("layout/layout_choose_language_0".equals(tag)) {
            return new ChooseLanguageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_choose_language is invalid. Received: " + tag);
        }
        case 17: {
          if ("layout/layout_history_rates_filters_0".equals(tag)) {
            return new HistoryRatesFiltersBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_history_rates_filters is invalid. Received: " + tag);
        }
        case 18: {
          if ("layout/layout_map_filters_0".equals(tag)) {
            // layout_map_filters yields MapFiltersBindingImpl, which is distinct from the
            // FiltersBindingImpl that case 1 builds for activity_cars_filters.
            return new MapFiltersBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_map_filters is invalid. Received: " + tag);
        }
        case 19: {
          if ("layout/layout_vehicle_map_sorting_0".equals(tag)) {
            // A tag from another layout reaching this case, such as a map filters tag, throws
            // rather than building the wrong class.
            return new VehicleMapSortingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_vehicle_map_sorting is invalid. Received: " + tag);
        }
        case 20: {
          if ("layout/view_badge_minified_0".equals(tag)) {
            return new ViewBadgeMinifiedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_badge_minified is invalid. Received: " + tag);
        }
        case 21: {
          if ("layout/view_car_license_plate_0".equals(tag)) {
            return new ViewCarLicensePlateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_car_license_plate is invalid. Received: " + tag);
        }
        case 22: {
          if ("layout/view_filters_gearbox_0".equals(tag)) {
            return new ViewFiltersGearboxBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_filters_gearbox is invalid. Received: " + tag);
        }
        case 23: {
          if ("layout/view_filters_model_0".equals(tag)) {
            return new ViewFiltersModelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_filters_model is invalid. Received: " + tag);
        }
        case 24: {
          if ("layout/view_vehicle_details_0".equals(tag)) {
            return new ViewVehicleDetailsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_vehicle_details is invalid. Received: " + tag);
        }
        case 25: {
          if ("layout/view_vehicle_list_header_0".equals(tag)) {
            // Example: a header tagged "layout/view_vehicle_list_header_0" yields
            // ViewVehicleListHeaderBindingImpl. Tagged "layout/view_vehicle_rented_header_0" it
            // throws here instead, since the layout id chose case 25.
            return new ViewVehicleListHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_vehicle_list_header is invalid. Received: " + tag);
        }
        case 26: {
          if ("layout/view_vehicle_rented_0".equals(tag)) {
            return new ViewVehicleRentedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_vehicle_rented is invalid. Received: " + tag);
        }
        case 27: {
          if ("layout/view_vehicle_rented_header_0".equals(tag)) {
            // view_vehicle_rented_header yields VehicleRentedHeaderBindingImpl, dropping the View
            // prefix that cases 20 to 26 keep. Cases 28 and 29 drop it too.
            return new VehicleRentedHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_vehicle_rented_header is invalid. Received: " + tag);
        }
        case 28: {
          if ("layout/view_vehicle_reserved_0".equals(tag)) {
            return new VehicleReservedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_vehicle_reserved is invalid. Received: " + tag);
        }
        case 29: {
          if ("layout/view_vehicle_reserved_header_0".equals(tag)) {
            // The highest index, 29, equals the capacity passed to both layoutIds and LayoutTags.
            return new VehicleReservedHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_vehicle_reserved_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIds lacks the id, because every recognised index returns a binding
    // or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for a known layout id. Every path through
      // this method that doesn't throw returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value an unknown tag gets, without touching the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
    // Unboxes the resource id found for the tag. For example, "layout/fragment_map_0" gives
    // R.layout.fragment_map, and an unlisted tag gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // No binding here declares variables, so BR holds only _all (0).
    return id == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds one entry, the data binding library's base adapters mapper, as this module's
    // only dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Being a nested class, its tag map is built only when getLayoutId first touches it, not when
   * the outer class loads.
   */
  private static class LayoutTags {
    /**
     * Each key is the same string that getDataBinder compares against for that layout, so the two
     * must be edited together.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(29);

    static {
      // Values are the R.layout ids, not the 1 to 29 indexes, so getLayoutId returns an id that
      // can be looked up in layoutIds.
      tagToLayoutId.put("layout/activity_cars_filters_0", R.layout.activity_cars_filters);
      tagToLayoutId.put("layout/activity_finish_rent_0", R.layout.activity_finish_rent);
      tagToLayoutId.put("layout/activity_scooter_instructions_0", R.layout.activity_scooter_instructions);
      tagToLayoutId.put("layout/activity_start_screen_slider_0", R.layout.activity_start_screen_slider);
      tagToLayoutId.put("layout/activity_trip_details_0", R.layout.activity_trip_details);
      tagToLayoutId.put("layout/fragment_confirmation_0", R.layout.fragment_confirmation);
      tagToLayoutId.put("layout/fragment_login_0", R.layout.fragment_login);
      tagToLayoutId.put("layout/fragment_map_0", R.layout.fragment_map);
      tagToLayoutId.put("layout/fragment_new_card_0", R.layout.fragment_new_card);
      tagToLayoutId.put("layout/fragment_payment_0", R.layout.fragment_payment);
      tagToLayoutId.put("layout/fragment_profile_0", R.layout.fragment_profile);
      tagToLayoutId.put("layout/fragment_register_passport_0", R.layout.fragment_register_passport);
      tagToLayoutId.put("layout/fragment_scooter_rent_finish_0", R.layout.fragment_scooter_rent_finish);
      tagToLayoutId.put("layout/fragment_secret_0", R.layout.fragment_secret);
      tagToLayoutId.put("layout/fragment_vehicle_checking_0", R.layout.fragment_vehicle_checking);
      tagToLayoutId.put("layout/layout_choose_language_0", R.layout.layout_choose_language);
      tagToLayoutId.put("layout/layout_history_rates_filters_0", R.layout.layout_history_rates_filters);
      tagToLayoutId.put("layout/layout_map_filters_0", R.layout.layout_map_filters);
      tagToLayoutId.put("layout/layout_vehicle_map_sorting_0", R.layout.layout_vehicle_map_sorting);
      tagToLayoutId.put("layout/view_badge_minified_0", R.layout.view_badge_minified);
      tagToLayoutId.put("layout/view_car_license_plate_0", R.layout.view_car_license_plate);
      tagToLayoutId.put("layout/view_filters_gearbox_0", R.layout.view_filters_gearbox);
      tagToLayoutId.put("layout/view_filters_model_0", R.layout.view_filters_model);
      tagToLayoutId.put("layout/view_vehicle_details_0", R.layout.view_vehicle_details);
      tagToLayoutId.put("layout/view_vehicle_list_header_0", R.layout.view_vehicle_list_header);
      tagToLayoutId.put("layout/view_vehicle_rented_0", R.layout.view_vehicle_rented);
      tagToLayoutId.put("layout/view_vehicle_rented_header_0", R.layout.view_vehicle_rented_header);
      tagToLayoutId.put("layout/view_vehicle_reserved_0", R.layout.view_vehicle_reserved);
      tagToLayoutId.put("layout/view_vehicle_reserved_header_0", R.layout.view_vehicle_reserved_header);
    }
  }
}
