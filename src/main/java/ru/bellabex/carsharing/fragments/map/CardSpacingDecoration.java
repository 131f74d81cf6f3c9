package ru.bellabex.carsharing.fragments.map;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import ru.bellabex.carsharing.ui.DensityUtils;

/**
 * Forces every card's width to the display width less 20dp. Outer offsets of 8dp are added on the
 * left or right edge depending on parent.getChildAdapterPosition(view).
 */
public class CardSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        DisplayMetrics metrics = parent.getResources().getDisplayMetrics();
        int spacePx = DensityUtils.dpToPx(view.getContext(), 20f);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Layout params are overwritten on every offset pass, so a width set in the item layout
        // has no effect.
        layoutParams.width = metrics.widthPixels - spacePx;
        view.setLayoutParams(layoutParams);

        int offsetPx = DensityUtils.dpToPx(view.getContext(), 8f);
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = offsetPx;
        }
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.right = offsetPx;
        }
    }
}
