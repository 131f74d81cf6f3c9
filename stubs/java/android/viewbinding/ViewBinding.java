/* Stand-in for android.viewbinding.ViewBinding from the data-binding viewbinding artifact (not available here): the one-method interface that ViewDataBinding implements. */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
