/*
 * Shows the entry currently selected in LogStore in full: its time as the toolbar title and its
 * pretty-printed text, colored by read state. Two menu actions copy that text to the clipboard or
 * share it as plain text, both reading it back from bodyView rather than from the entry.
 */
package ru.bellabex.carsharing.fragments.log;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import ru.bellabex.carsharing.model.LogStore;
import ru.bellabex.carsharing.model.LogEntry;
import ru.bellabex.carsharing.helpers.MessageUtils;
import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.smartwheels.R;

public class LogViewerFragment extends BaseFragment {

    private TextView bodyView;
    private Toolbar toolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_log_viewer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Used without a null check, so an entry must already be selected in the store before this
        // view is created.
        LogEntry message = LogStore.getInstance().getSelected();

        toolbar = view.findViewById(R.id.toolbar);
        // Kept in a field because setupToolbar is only called later, in onActivityCreated.
        toolbar.setTitle(message.getTimeText());

        bodyView = view.findViewById(R.id.textViewBody);
        bodyView.setText(message.getPrettyText());

        // Same color rule as the list rows: red_timer for read entries, gray for unread.
        int colorId = message.isRead() ? R.color.red_timer : R.color.gray;
        int color = ContextCompat.getColor(getContext(), colorId);
        bodyView.setTextColor(color);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupToolbar(toolbar);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.log_viewer_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuItemCopy:
                copyLog();
                break;
            case R.id.menuItemSend:
                shareLog();
                break;
        }
        // After either action, the superclass still decides the returned value.
        return super.onOptionsItemSelected(item);
    }

    private void shareLog() {
        // The system picks the receiving app for plain text.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, bodyView.getText().toString());
        intent.setType("text/plain");
        startActivity(intent);
    }

    private void copyLog() {
        Context context = getContext();
        // Without a context the fragment is detached, so the copy is silently skipped.
        if (context == null) {
            return;
        }

        ClipboardManager manager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return;
        }

        // "log" is only the clip's label; the content is the shown body text.
        ClipData clip = ClipData.newPlainText("log", bodyView.getText().toString());
        manager.setPrimaryClip(clip);

        MessageUtils.showLongToast(getContext(), getString(R.string.text_copied));
    }
}
