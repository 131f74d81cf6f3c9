/*
 * Lists the legal document names for the legal info screen. When the repository has no document
 * URLs, it uses built-in titles; otherwise it uses the URL map's keys. Each row shows a name, and
 * a tap passes that shown text to the listener, so the displayed name is the key the click handler
 * looks up.
 */
package ru.bellabex.carsharing.activities.legal;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ru.bellabex.carsharing.model.DeviceLinkRepository;
import ru.bellabex.carsharing.smartwheels.R;

public class DocumentListAdapter extends RecyclerView.Adapter<DocumentListAdapter.DocumentViewHolder> {

    private ArrayList<String> documentNames;
    private DocumentClickListener listener;

    /**
     * The name list is fixed here, at construction; later changes to the repository's URL map do
     * not reach an existing adapter.
     */
    public DocumentListAdapter(DocumentClickListener listener) {
        // Should use referenced files if present
        if (DeviceLinkRepository.getInstance().documentUrls.isEmpty()) {
            documentNames = new ArrayList<>();
            documentNames.add("Пользовательское соглашение");
            // Build flavor check: only bestcar lists the additional documents
            if ("smartwheels".equals("bestcar")) {
                documentNames.add("Политика конфиденциальности");
                documentNames.add("Договор присоединения");
                documentNames.add("Согласие на обработку ПД");
            }
            documentNames.add("Договор безопасности онлайн платежей");
        } else {
            // Row order is whatever order the map's key set yields.
            documentNames = new ArrayList<>(DeviceLinkRepository.getInstance().documentUrls.keySet());
        }
        this.listener = listener;
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_document, parent, false);
        return new DocumentViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(DocumentViewHolder holder, int position) {
        holder.fileNameView.setText(documentNames.get(position));
    }

    @Override
    public int getItemCount() {
        return documentNames.size();
    }

    static class DocumentViewHolder extends RecyclerView.ViewHolder {
        TextView fileNameView;

        DocumentViewHolder(View view, final DocumentClickListener listener) {
            super(view);
            fileNameView = view.findViewById(R.id.filename);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the text at click time, so a recycled holder reports the name it
                    // currently shows.
                    listener.onDocumentClicked(fileNameView.getText().toString());
                }
            });
        }
    }

}
