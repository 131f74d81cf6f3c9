/*
 * Binds the profile layout. Fifty-eight view ids are mapped to slots 1 to 58, mapBindings gathers
 * the inflated views into a 59-slot array, and the private constructor casts each slot and passes
 * all 58 to AbstractProfileBinding in that class's sorted parameter order. The root
 * ConstraintLayout in slot 0 is kept in a private field only so its tag can be cleared before
 * setRootTag attaches the binding. The binding has no variables or observed fields. The dirty flag
 * goes from set to clear on the first executeBindings and stays clear until invalidateAll runs
 * again.
 */
package ru.bellabex.carsharing.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.views.PhotoView;

public class ProfileBinding extends AbstractProfileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The root has no field in AbstractProfileBinding, so this subclass keeps its own reference.
     * Here swipeRefreshLayout is slot 5, a child, not the root.
     */
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1 (all bits set) so hasPendingBindings is true even before invalidateAll; any
     * non-zero value means a rebind is pending.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slots follow the order the ids are listed here, which differs from the argument order
        // below. R.id.bonuses is slot 9 but the first argument, and R.id.viewDivider is slot 16
        // but the last. Each id must appear once with its own slot.
        sViewsWithIds.put(R.id.bottom_panel_content, 1);
        sViewsWithIds.put(R.id.name_card, 2);
        sViewsWithIds.put(R.id.button_edit_profile, 3);
        sViewsWithIds.put(R.id.name, 4);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 5);
        sViewsWithIds.put(R.id.content, 6);
        sViewsWithIds.put(R.id.bonuses_panel, 7);
        sViewsWithIds.put(R.id.bonuses_label, 8);
        sViewsWithIds.put(R.id.bonuses, 9);
        sViewsWithIds.put(R.id.bonuses_arrow, 10);
        sViewsWithIds.put(R.id.labelPhoto, 11);
        sViewsWithIds.put(R.id.referenceState, 12);
        sViewsWithIds.put(R.id.photoView1, 13);
        sViewsWithIds.put(R.id.photoView2, 14);
        sViewsWithIds.put(R.id.photoView3, 15);
        sViewsWithIds.put(R.id.viewDivider, 16);
        sViewsWithIds.put(R.id.phone, 17);
        sViewsWithIds.put(R.id.divider1, 18);
        sViewsWithIds.put(R.id.passport, 19);
        sViewsWithIds.put(R.id.buttonPassportEdit, 20);
        sViewsWithIds.put(R.id.labelPassport, 21);
        sViewsWithIds.put(R.id.divider2, 22);
        sViewsWithIds.put(R.id.license, 23);
        sViewsWithIds.put(R.id.buttonLicenseEdit, 24);
        sViewsWithIds.put(R.id.labelLicense, 25);
        sViewsWithIds.put(R.id.divider3, 26);
        sViewsWithIds.put(R.id.rate_with_insurance_label, 27);
        // For example, R.id.switch_insurance maps to 28, so bindings[28] is cast to SwitchCompat
        // and passed as the switchInsurance argument, the second of the two switches.
        // switch_car_nearby's slot 32 goes first.
        sViewsWithIds.put(R.id.switch_insurance, 28);
        sViewsWithIds.put(R.id.divider4, 29);
        sViewsWithIds.put(R.id.insurance_limit, 30);
        sViewsWithIds.put(R.id.car_nearby_label, 31);
        sViewsWithIds.put(R.id.switch_car_nearby, 32);
        sViewsWithIds.put(R.id.divider8, 33);
        sViewsWithIds.put(R.id.button_promo_code, 34);
        sViewsWithIds.put(R.id.promo_code, 35);
        sViewsWithIds.put(R.id.divider5, 36);
        sViewsWithIds.put(R.id.button_legal_information, 37);
        sViewsWithIds.put(R.id.legal_info, 38);
        sViewsWithIds.put(R.id.divider6, 39);
        sViewsWithIds.put(R.id.button_scooter_instruction, 40);
        sViewsWithIds.put(R.id.scooter_instruction, 41);
        sViewsWithIds.put(R.id.divider9, 42);
        sViewsWithIds.put(R.id.button_faq, 43);
        sViewsWithIds.put(R.id.faq, 44);
        sViewsWithIds.put(R.id.divider11, 45);
        sViewsWithIds.put(R.id.version, 46);
        sViewsWithIds.put(R.id.versionLabel, 47);
        sViewsWithIds.put(R.id.divider7, 48);
        sViewsWithIds.put(R.id.button_localization, 49);
        sViewsWithIds.put(R.id.localization, 50);
        sViewsWithIds.put(R.id.divider10, 51);
        sViewsWithIds.put(R.id.button_contact_us, 52);
        sViewsWithIds.put(R.id.contact_us, 53);
        sViewsWithIds.put(R.id.divider12, 54);
        sViewsWithIds.put(R.id.button_exit, 55);
        sViewsWithIds.put(R.id.fade, 56);
        sViewsWithIds.put(R.id.bottom_panel, 57);
        sViewsWithIds.put(R.id.shadow, 58);
    }

    public ProfileBinding(DataBindingComponent bindingComponent, View root) {
        // 59 is the highest slot (58) plus one for the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 59, sIncludes, sViewsWithIds));
    }

    private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every cast must match the view type declared in the layout, or it fails at run time with
        // ClassCastException. Arguments come in AbstractProfileBinding's sorted field order, so
        // the slots jump around: dividers 1, 10, 11 and 12 take slots 18, 51, 45 and 54.
        super(bindingComponent, root, 0
                , (TextView) bindings[9]
                , (ImageView) bindings[10]
                , (TextView) bindings[8]
                , (ConstraintLayout) bindings[7]
                , (View) bindings[57]
                , (View) bindings[1]
                , (ImageButton) bindings[52]
                , (ImageButton) bindings[3]
                , (Button) bindings[55]
                , (ImageButton) bindings[43]
                , (ImageButton) bindings[37]
                , (ImageView) bindings[24]
                , (ImageButton) bindings[49]
                , (ImageView) bindings[20]
                , (ImageButton) bindings[34]
                , (ImageButton) bindings[40]
                , (TextView) bindings[31]
                , (TextView) bindings[53]
                , (ScrollView) bindings[6]
                , (View) bindings[18]
                , (View) bindings[51]
                , (View) bindings[45]
                , (View) bindings[54]
                , (View) bindings[22]
                , (View) bindings[26]
                , (View) bindings[29]
                , (View) bindings[36]
                , (View) bindings[39]
                , (View) bindings[48]
                , (View) bindings[33]
                , (View) bindings[42]
                , (View) bindings[56]
                , (TextView) bindings[44]
                , (TextView) bindings[30]
                , (TextView) bindings[25]
                , (TextView) bindings[21]
                , (TextView) bindings[11]
                , (TextView) bindings[38]
                , (TextView) bindings[23]
                , (TextView) bindings[50]
                , (TextView) bindings[4]
                , (ConstraintLayout) bindings[2]
                , (TextView) bindings[19]
                , (TextView) bindings[17]
                , (PhotoView) bindings[13]
                , (PhotoView) bindings[14]
                , (PhotoView) bindings[15]
                , (TextView) bindings[35]
                , (TextView) bindings[27]
                , (TextView) bindings[12]
                , (TextView) bindings[41]
                , (View) bindings[58]
                , (SwipeRefreshLayout) bindings[5]
                , (SwitchCompat) bindings[32]
                , (SwitchCompat) bindings[28]
                , (TextView) bindings[46]
                , (TextView) bindings[47]
                , (View) bindings[16]);
        // Clears the root's tag before setRootTag stores this binding on it. invalidateAll comes
        // last, so the first rebind runs only on a fully built binding.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards the flag against a rebind running on another thread. The write happens
        // before requestRebind, so the scheduled executeBindings sees it.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and zeroes the flag under the lock. There are no binding expressions, so no view
        // is updated after the reset.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
