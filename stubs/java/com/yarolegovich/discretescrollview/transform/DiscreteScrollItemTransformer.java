/* Stand-in for DiscreteScrollView's DiscreteScrollItemTransformer (library not served here): changes a card by its
 * distance from the centre (0 = centre, -1/+1 = one card to the left/right). */
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
