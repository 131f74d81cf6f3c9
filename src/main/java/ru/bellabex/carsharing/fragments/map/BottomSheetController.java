/*
 * Drives a vehicle details sheet through a hideable bottom-sheet behavior. The sheet starts
 * hidden, bindVehicle fills the view and shows it collapsed at the peek height, and hide puts it
 * back to hidden. Behavior changes flow back into the view: setExpanded runs after each state
 * change, collapse runs on reaching expanded, and applySlideOffset runs while dragging. The
 * owner's listener hears only about hiding. Touches the view intercepts are forwarded to the
 * behavior, so dragging keeps working over the sheet's content.
 */
package ru.bellabex.carsharing.fragments.map;

import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.MotionEvent;
import android.view.View;

import ru.bellabex.carsharing.model.Car;
import ru.bellabex.carsharing.views.BottomSheetLinearLayout;
import ru.bellabex.carsharing.views.vehicle.VehicleDetailsView;

public class BottomSheetController {

    private VehicleDetailsView sheetView;
    private BottomSheetBehavior behavior;
    private int peekHeight;

    public BottomSheetController(VehicleDetailsView sheetView, final OnSheetHiddenListener listener) {
        this.sheetView = sheetView;
        behavior = BottomSheetBehavior.from(sheetView);
        // Hideable lets the sheet reach STATE_HIDDEN, both through the setState call below and by
        // dragging it down.
        behavior.setHideable(true);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        if (listener != null) {
                            listener.onHidden();
                        }
                        break;

                    case BottomSheetBehavior.STATE_EXPANDED:
                        BottomSheetController.this.sheetView.collapse();
                        break;
                }
                // Runs for every new state, after the cases above, so the view's expanded flag
                // follows the behavior's current state.
                BottomSheetController.this.sheetView.setExpanded(isExpanded());
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                BottomSheetController.this.sheetView.applySlideOffset(slideOffset);
            }
        });
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        sheetView.setOnInterceptTouchEventListener(new BottomSheetLinearLayout.OnInterceptTouchListener() {
            @Override
            public void onInterceptTouch(MotionEvent ev) {
                // The sheet's parent must be a CoordinatorLayout, or this cast throws.
                behavior.onTouchEvent((CoordinatorLayout) BottomSheetController.this.sheetView.getParent(), BottomSheetController.this.sheetView, ev);
            }
        });
    }

    public void bindVehicle(Car vehicle) {
        sheetView.setVehicle(vehicle);
        // peekHeight holds the reported height, and 0 means none reported yet. The first bind waits
        // for the height before showing; later binds show at once.
        if (peekHeight == 0) {
            sheetView.setOnHeightListener(new VehicleDetailsView.HeightListener() {
                @Override
                public void onHeightChanged(int height) {
                    peekHeight = height;
                    behavior.setPeekHeight(peekHeight);
                    show();
                }
            });
        } else {
            show();
        }
    }

    public void hide() {
        sheetView.setVisibility(View.INVISIBLE);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
    
    /**
     * sheetView.expand() runs first, then the view is made visible, and only then does the
     * behavior move to collapsed, which shows the sheet at its peek height.
     */
    private void show() {
        sheetView.expand();
        sheetView.setVisibility(View.VISIBLE);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    private boolean isExpanded() {
        return behavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public interface OnSheetHiddenListener {
        void onHidden();
    }
}
