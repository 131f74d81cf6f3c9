/*
 * Shows a PDF bundled in the app's assets, named by the "filename" extra, under a toolbar titled
 * with the "documentTitle" extra. The toolbar's back arrow is tinted to the header color and acts
 * as Back.
 */
package ru.bellabex.carsharing.activities.legal;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.joanzapata.pdfview.PDFView;

import ru.bellabex.carsharing.smartwheels.R;

public class DocumentActivity extends AppCompatActivity {

    private PDFView pdfView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent incomeIntent = getIntent();
        final String filename = incomeIntent.getStringExtra("filename");
        String documentTitle = incomeIntent.getStringExtra("documentTitle");

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // SRC_ATOP paints the tint color over the arrow's opaque pixels only, keeping its
            // shape.
            Drawable d = getResources().getDrawable(R.drawable.ic_arrow_back_gray);
            d.setColorFilter(getResources().getColor(R.color.header_icon_tint), PorterDuff.Mode.SRC_ATOP);
            ab.setHomeAsUpIndicator(d);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setTitle(documentTitle);
        }

        pdfView = findViewById(R.id.pdfView);

        // Runs after findViewById so that pdfView is set before loading.
        loadDocument(filename);
    }

    /**
     * Opens the asset at page index 0, the first page, with the minimap hidden and swiping between
     * pages enabled.
     */
    private void loadDocument(String filename) {
        pdfView.fromAsset(filename)
                .defaultPage(0)
                .showMinimap(false)
                .enableSwipe(true)
                .load();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back, finishing this screen and returning to whatever started it.
        onBackPressed();
        return true;
    }

}
