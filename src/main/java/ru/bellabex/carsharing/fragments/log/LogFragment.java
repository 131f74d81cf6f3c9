/*
 * Shows the stored log entries in a RecyclerView through a new LogAdapter. While its view exists,
 * it keeps an empty App.ActivityListener registered on the app-wide instance, and it clears that
 * listener in onDestroyView.
 */
package ru.bellabex.carsharing.fragments.log;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.smartwheels.R;

public class LogFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_log;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh adapter for each view takes the store's record list at construction.
        LogAdapter adapter = new LogAdapter();
        RecyclerView listView = view.findViewById(R.id.recyclerView);
        listView.setAdapter(adapter);

        App.getInstance().setListener(new App.ActivityListener() {
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener holds this fragment, so the app-wide instance must not keep it.
        App.getInstance().setListener(null);
    }


}
