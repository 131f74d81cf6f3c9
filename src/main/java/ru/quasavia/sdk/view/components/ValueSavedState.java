/*
 * Saved view state that carries one string alongside the parent state. writeToParcel and the
 * Parcel constructor write and read in the same order, and CREATOR rebuilds the object when the
 * state is restored.
 */
package ru.quasavia.sdk.view.components;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Значение полей ввода при восстановлении после поворота экрана
 */

public class ValueSavedState extends View.BaseSavedState {
    /**
     * Null when no value was chosen; writeString and readString pass null through.
     */
    public String value;

    public ValueSavedState(Parcelable superState) {
        super(superState);
    }

    public ValueSavedState(Parcel in) {
        // The parent state is read first, matching the order in writeToParcel.
        super(in);
        this.value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Written last, after the parent state, so the Parcel constructor must read it last.
        out.writeString(this.value);
    }

    //required field that makes Parcelables from a Parcel
    public static final Parcelable.Creator<ValueSavedState> CREATOR = new Parcelable.Creator<ValueSavedState>() {
        public ValueSavedState createFromParcel(Parcel in) {
            return new ValueSavedState(in);
        }
        public ValueSavedState[] newArray(int size) {
            return new ValueSavedState[size];
        }
    };
}
