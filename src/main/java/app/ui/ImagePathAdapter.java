/*
 * Shows image file paths as grid thumbnails. Each cell holds one ImageView kept in a static holder
 * set as the view's tag. On every bind, any Glide request on that ImageView is cleared, and the
 * path is then loaded as a bitmap scaled with fitCenter.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norlelio.renletia.R;

import java.util.ArrayList;

/**
 * Simple grid adapter that shows a list of image file paths as thumbnails.
 */
public final class ImagePathAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Each string is handed to Glide as the load source.
     */
    public final ArrayList<String> paths;

    public ImagePathAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the path string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridImageHolder holder;
        if (convertView == null) {
            holder = new GridImageHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // With a null root the layout's own layout params are not applied.
            convertView = inflater.inflate(R.layout.grid_img_item2, null);
            holder.image = convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);

        }
        else {
            holder = (GridImageHolder) convertView.getTag();
        }

        // Clear any pending load on the recycled view before loading the new path
        Glide.with(context).clear(holder.image);

        // asBitmap asks Glide for a static bitmap, so an animated source shows a single frame;
        // fitCenter scales it to fit inside the view while keeping its aspect ratio.
        Glide.with(context)
                .asBitmap()
                .load(paths.get(position))
                .fitCenter()
                .into(holder.image);
        return convertView;
    }

    public static final class GridImageHolder {
        public ImageView image;

    }
}
