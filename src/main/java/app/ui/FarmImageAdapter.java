/*
 * Shows farm images in a RecyclerView, loading each image URL through Glide resized to 150x150
 * pixels. Each bind attaches a fresh ImageItemClickListener that holds this adapter and the bound
 * position. The farm category passed to the constructor is kept only for listeners:
 * FarmPaymentClickListener reads it, together with the context, to start the payment screen.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.util.ArrayList;

import app.model.FarmImage;

/**
 * Shows farm image thumbnails at 150x150; tapping an item is handled by
 * {@link ImageItemClickListener}. The farm category is kept for the listeners.
 */
public final class FarmImageAdapter extends RecyclerView.Adapter<FarmImageAdapter.ImageViewHolder> {
    public final Context context;
    public final ArrayList<FarmImage> images;
    /**
     * Read by FarmPaymentClickListener and sent as the "farmCategory" extra.
     */
    public final String farmCategory;

    public FarmImageAdapter(FarmDetails context, ArrayList<FarmImage> images, String farmCategory) {
        this.context = context;
        this.images = images;
        this.farmCategory = farmCategory;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the item's layout params apply
        // while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_imgadv, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Glide.with(context)
                .load(images.get(position).imageUrl)
                .override(150, 150)
                .into(holder.image);

        // A new listener is set on each bind, so it carries the position the holder was last bound
        // to.
        holder.itemView.setOnClickListener(new ImageItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every item has the same view type.
        return super.getItemViewType(position);
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img);
        }
    }
}
