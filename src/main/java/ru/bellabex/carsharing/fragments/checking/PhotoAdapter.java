/*
 * Backs a RecyclerView gallery with an ordered list of CarPhoto items, each shown in a PhotoView
 * that loads the photo by its file name. Photos are appended by name and removed by index. Each
 * holder keeps a reference to its adapter so that a remove tap on its PhotoView can call
 * removePhoto with the holder's current position. Only removals report the new size to the
 * optional count listener; additions do not.
 */
package ru.bellabex.carsharing.fragments.checking;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

import ru.bellabex.carsharing.model.CarPhoto;
import ru.bellabex.carsharing.smartwheels.R;
import ru.bellabex.carsharing.views.PhotoView;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    /**
     * List order is display order, so an index here equals an adapter position.
     */
    private LinkedList<CarPhoto> photos = new LinkedList<>();
    private OnCountChangedListener listener;

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Passes this adapter into the holder so the holder's remove callback can reach removePhoto.
     */
    public PhotoViewHolder createHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false), this);
    }

    /**
     * Looks the photo up by position, so the position must be inside the list or get throws. The
     * holder's view is then given that photo's file name and told to load it.
     */
    public void bindHolder(PhotoViewHolder holder, int position) {
        holder.photoView.setFileName(getPhoto(position).getName());
        holder.photoView.loadPhoto();
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public void addPhoto(String name) {
        photos.add(new CarPhoto(name));
        // The new item is last, so its index is the old size: with two photos the insert is
        // reported at index 2.
        notifyItemInserted(photos.size() - 1);
    }

    /**
     * remove(int) removes by index, and an index outside the list throws. The listener then gets
     * the new size, so taking out the last of one photo reports 0.
     */
    public void removePhoto(int index) {
        photos.remove(index);
        notifyItemRemoved(index);
        if (listener != null) {
            listener.onCountChanged(photos.size());
        }
    }

    public CarPhoto getPhoto(int index) {
        return photos.get(index);
    }

    /**
     * May stay null; removals then only update the list and the view.
     */
    public void setListener(OnCountChangedListener listener) {
        this.listener = listener;
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        PhotoView photoView;

        PhotoViewHolder(View v, final PhotoAdapter adapter) {
            super(v);
            photoView = v.findViewById(R.id.photoView);
            photoView.setOnPhotoRemoveListener(new PhotoView.OnPhotoRemoveListener() {
                @Override
                public void onPhotoRemoved() {
                    // Uses the holder's current adapter position, not the one it was bound with.
                    // This keeps the index right after earlier items were removed and the rest
                    // shifted. A holder already removed has no position, so a second tap does nothing.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        adapter.removePhoto(position);
                    }
                }
            });
        }

    }

    /**
     * Notified with the photo count after each removal.
     */
    public interface OnCountChangedListener {

        void onCountChanged(int count);

    }

}
