/*
 * Shows the cashback screen by inflating its layout and making the layout's toolbar the action
 * bar, with a tinted back arrow as the home-as-up indicator.
 */
package ru.bellabex.carsharing.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import ru.bellabex.carsharing.smartwheels.R;

public class CashbackActivity extends AppCompatActivity {

    /**
     * Starts the screen from any context with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CashbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashback);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_back_gray);
            // SRC_ATOP paints the header tint colour over the arrow's opaque pixels and keeps its
            // transparent parts, so only the arrow shape changes colour.
            drawable.setColorFilter(getResources().getColor(R.color.header_icon_tint), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(drawable);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }
}
