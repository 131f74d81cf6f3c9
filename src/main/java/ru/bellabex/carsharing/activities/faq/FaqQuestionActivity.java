/*
 * Shows one FAQ question and loads its answer through the Rabbit messaging service. onCreate
 * registers the activity as a response listener, shows the title passed in the intent, sends a
 * device_question request for the passed id and opens a progress dialog. onResponse closes that
 * dialog and either fills in the answer from FaqCatalog or shows an error toast, and onDestroy
 * unregisters the listener.
 */
package ru.bellabex.carsharing.activities.faq;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.dialogs.ProgressDialog;
import ru.bellabex.carsharing.helpers.MessageUtils;
import ru.bellabex.carsharing.model.FaqCatalog;
import ru.bellabex.carsharing.services.rabbit.RabbitReceiver;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.services.rabbit.RabbitService;
import ru.bellabex.carsharing.smartwheels.R;

public class FaqQuestionActivity extends AppCompatActivity implements RabbitReceiver.ResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_faq_question);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The listener is registered before the request is sent, so a reply that comes back
        // quickly still reaches onResponse.
        App.getInstance().getRabbit().addListener(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_gray);
            upArrow.setColorFilter(getResources().getColor(R.color.header_icon_tint), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(upArrow);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));

        // "id" holds the tapped tree item's id, as FaqAdapter puts it in the intent.
        RabbitService.sendMessage(this, RabbitRequest.deviceQuestion(intent.getStringExtra("id")));
        // The dialog stays open until the device_question reply arrives in onResponse.
        ProgressDialog.showProgress(getSupportFragmentManager(), 19);
    }

    @Override
    protected void onDestroy() {
        // Registered in onCreate; without this the closed screen keeps receiving replies.
        App.getInstance().getRabbit().removeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves as back, and returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onResponse(String command, boolean success, int error, Intent data) {
        // Only "device_question" is handled. It dismisses progress and shows the answer that the
        // reply handler stored as the catalog's answer; a failed reply says so instead.
        switch (command) {
            case "device_question":
                // The dialog is dismissed before success is checked, so it closes on both
                // outcomes.
                ProgressDialog.dismissProgress(getSupportFragmentManager());
                if (success)
                    ((TextView) findViewById(R.id.question)).setText(FaqCatalog.getInstance().answer);
                else
                    MessageUtils.showLongToast(this, getString(R.string.error_default));
                break;
        }
    }
}
