/*
 * Lets the user enter a promo code and send it for activation, and also reveals a fixed code they
 * can copy or share. All of the wiring happens in onCreate. The button listeners capture the input
 * view and the code text view, the Apply button sends a promoIsActive request through
 * RabbitService, and the data URI of an incoming intent can prefill the input. The toolbar's up
 * arrow closes the screen through onOptionsItemSelected.
 */
package ru.bellabex.carsharing.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ru.bellabex.carsharing.helpers.FragmentFactory;
import ru.bellabex.carsharing.helpers.MessageUtils;
import ru.bellabex.carsharing.services.rabbit.RabbitRequest;
import ru.bellabex.carsharing.services.rabbit.RabbitService;
import ru.bellabex.carsharing.smartwheels.R;

public class PromoCodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_code);

        // Hands this activity and id 19 to FragmentFactory before the toolbar and listeners are
        // set up.
        FragmentFactory.setFragmentId(this, 19);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }

        final EditText promoCodeInput = findViewById(R.id.editTextPromoCode);
        // Turned on before the promo icon is fetched so that a vector resource can be loaded
        // through AppCompat on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        promoCodeInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_promocode), null, null, null);

        final View layoutGetPromoCode = findViewById(R.id.layoutGetPromoCode);
        final View layoutSharePromoCode = findViewById(R.id.layoutSharePromoCode);
        // Swaps the get panel for the share panel. Nothing in this class switches back, so the
        // share panel stays shown for the life of this activity instance.
        findViewById(R.id.buttonGetPromoCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutGetPromoCode.setVisibility(View.GONE);
                layoutSharePromoCode.setVisibility(View.VISIBLE);
            }
        });

        final TextView promoCodeText = findViewById(R.id.textViewPromoCode);

        findViewById(R.id.buttonCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService can return null; in that case nothing is copied and no snackbar
                // is shown.
                if (clipboard != null) {
                    ClipData clip = ClipData.newPlainText(getString(R.string.promocode), promoCodeText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    MessageUtils.makeSnackbar(v, "Промокод скопирован").show();
                }
            }
        });

        findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the displayed code as plain text to whichever app handles ACTION_SEND.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, promoCodeText.getText().toString());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        findViewById(R.id.buttonApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input sends nothing and gives no feedback. Otherwise the raw text,
                // untrimmed, goes into the promoIsActive request, and this class does not handle
                // the reply.
                if (!promoCodeInput.getText().toString().isEmpty())
                    RabbitService.sendMessage(PromoCodeActivity.this,
                            RabbitRequest.promoIsActive(promoCodeInput.getText().toString()));
            }
        });

        // Fixed promo code offered for sharing
        promoCodeText.setText("Zy180asdf");

        // A deep link carries the promo code as its last path segment
        Uri data = getIntent().getData();
        // Without a data URI the input stays empty. With one whose path ends in /promo/ABC, the
        // input becomes ABC.
        if (data != null)
            promoCodeInput.setText(data.getLastPathSegment());

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, but the call still passes to the superclass, and the
        // superclass's result is what gets returned.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
