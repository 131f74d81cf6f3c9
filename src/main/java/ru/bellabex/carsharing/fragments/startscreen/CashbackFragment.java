/*
 * Start-screen page for cashback that returns its layout to BaseFragment and registers id 35 with
 * FragmentFactory when created. Once the view exists, it styles one text view as an underlined
 * link that opens a web page when tapped.
 */
package ru.bellabex.carsharing.fragments.startscreen;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ru.bellabex.carsharing.fragments.BaseFragment;
import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.smartwheels.R;

public class CashbackFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_startscreen_cashback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records id 35 with FragmentFactory after the superclass call.
        FragmentFactory.setFragmentId(getActivity(), 35);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // text_four must exist in the cashback layout, because findViewById returns null otherwise
        // and the next line would throw.
        TextView textView = view.findViewById(R.id.text_four);
        // ORs in the underline flag so the paint flags already set on the view are kept.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an https Uri lets the system choose a browser. startActivity
                // throws ActivityNotFoundException if no app can handle it.
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://cashback.example"));
                startActivity(webIntent);
            }
        });
    }
}
