/*
 * Shows the list of legal documents and opens the one tapped. If the repository holds no document
 * URLs, the tapped name is mapped to a bundled PDF and shown in DocumentActivity. Otherwise the
 * name is looked up in the URL map, appended to the images_url base, and handed to an outside
 * viewer. The click handler checks the same emptiness as DocumentListAdapter, so names and
 * handling agree as long as the repository does not change between building the list and the tap.
 */
package ru.bellabex.carsharing.activities.legal;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import ru.bellabex.carsharing.model.DeviceLinkRepository;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.helpers.Logger;
import ru.bellabex.carsharing.helpers.MessageUtils;

public class LegalInfoActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_info);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            Drawable d = getResources().getDrawable(R.drawable.ic_arrow_back_gray);
            d.setColorFilter(getResources().getColor(R.color.header_icon_tint), PorterDuff.Mode.SRC_ATOP);
            ab.setHomeAsUpIndicator(d);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }

        RecyclerView documentListView = findViewById(R.id.documents);
        // Row size does not depend on the content, which lets RecyclerView skip some layout
        // passes.
        documentListView.setHasFixedSize(true);
        documentListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter reads DeviceLinkRepository while it is built here, so the repository must be
        // filled before this screen is created.
        DocumentListAdapter adapter = new DocumentListAdapter(new DocumentClickListener() {
            @Override
            public void onDocumentClicked(String name) {
                // Use document urls when present,
                // otherwise open a local PDF file chosen by the document name

                if (DeviceLinkRepository.getInstance().documentUrls.isEmpty()) {
                    Intent intent = new Intent(LegalInfoActivity.this, DocumentActivity.class);
                    // A name matching no case adds no "filename" extra, and DocumentActivity then
                    // receives null for it.
                    switch (name) {
                        case "Пользовательское соглашение":
                            intent.putExtra("filename", "UserAgreement.pdf");
                            break;
                        case "Договор безопасности онлайн платежей":
                            intent.putExtra("filename", "CardSecurity.pdf");
                            break;
                        case "Политика конфиденциальности":
                            intent.putExtra("filename", "PrivacyPolicy.pdf");
                            break;
                        case "Договор присоединения":
                            intent.putExtra("filename", "AccessionAgreement.pdf");
                            break;
                        case "Согласие на обработку ПД":
                            intent.putExtra("filename", "PersonalData.pdf");
                            break;
                    }
                    // The toolbar title is the tapped name itself, for example "Пользовательское
                    // соглашение" above UserAgreement.pdf.
                    intent.putExtra("documentTitle", name);
                    startActivity(intent);
                } else {
                    // A name missing from the map gives null, which the string concatenation in
                    // openDocument turns into the text "null".
                    openDocument(DeviceLinkRepository.getInstance().documentUrls.get(name));
                }
            }
        });
        documentListView.setAdapter(adapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void openDocument(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Joins the base and relative path with a slash: a base "B" and url "docs/a.pdf" give
            // "B/docs/a.pdf".
            String adjustedUrl = getString(R.string.images_url) + "/" + url;
            intent.setDataAndType(Uri.parse(adjustedUrl), "application/pdf");
            startActivity(intent);
        } catch (Exception e) {
            Logger.logError("Invalid url to document: " + url);
            MessageUtils.showLongToast(this, getString(R.string.error_default));
        }
    }
}
