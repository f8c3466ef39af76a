/*
 * Supplies an AdapterView with image thumbnails and their dates from a list of CloudImage items.
 * getView reuses a recycled row when given one, writes the date as day/month/year and starts a
 * scale-up animation staggered by position. It then has Glide load the image URL into the
 * thumbnail, showing a loading placeholder and an error image when needed. setItems swaps the
 * whole list and notifies observers.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norlelio.renletia.R;

import java.util.ArrayList;

import app.model.CloudImage;

public final class ImageDateAdapter extends BaseAdapter {
    public final Context context;
    public ArrayList<CloudImage> items;

    /**
     * Replaces the list reference rather than copying it, and notifies observers so the view
     * redraws with the new size and contents.
     */
    public void setItems(ArrayList<CloudImage> arrayList) {
        items = arrayList;
        super.notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position boxed as an Integer, not the CloudImage, so callers must index items
     * themselves.
     */
    public java.lang.Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    @SuppressLint("SetTextI18n")
    public android.view.View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflates only when no recycled row is given, and with a null parent, so the root's
            // layout params from item_img_date are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_img_date, null);
        }
        ImageView thumbnailView = view.findViewById(R.id.imgView);
        TextView dateText = view.findViewById(R.id.date);
        view.setBackgroundColor(Color.TRANSPARENT);
        // Expects date to start with eight digits in the form YYYYMMDD, which is rearranged to
        // DD/MM/YYYY; a shorter string throws StringIndexOutOfBoundsException.
        dateText.setText(items.get(position).date.substring(6, 8) + "/" + items.get(position).date.substring(4, 6) + "/" + items.get(position).date.substring(0, 4));
        android.view.animation.Animation loadAnimation = AnimationUtils.loadAnimation(context,R.anim.fab_scale_up);
        // Staggers the animation 100 ms per position, so the row at position 3 starts 300 ms after
        // the first.
        loadAnimation.setStartOffset(position * 100L);
        view.setAnimation(loadAnimation);
        loadAnimation.start();

        ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(items.get(position).url)
                .thumbnail(Glide.with(context).load(R.drawable.loading_gif))
                .override(500, 500))
                .timeout(15000))
                .error(Glide.with(context).load(R.drawable.image_loading_error))
                .into(thumbnailView);
        // Before returning, Glide loads the URL into the thumbnail resized to 500×500. It shows
        // the loading GIF as a thumbnail, gives up after 15000 ms and then shows the error
        // drawable.
        return view;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    public ImageDateAdapter(Context context, ArrayList<CloudImage> arrayList) {
        this.context = context;
        items = arrayList;
    }
}
