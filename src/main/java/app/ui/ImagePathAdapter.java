package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norlelio.renletia.R;

import java.util.ArrayList;

/**
 * Simple grid adapter that shows a list of image file paths as thumbnails.
 */
public final class ImagePathAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> paths;

    public ImagePathAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so changes to it show only after notifyDataSetChanged.
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the path string; callers needing the path read paths
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return paths.indexOf(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridImageHolder holder;
        // A null convertView means a new cell; otherwise the holder is taken back from the tag, so
        // the setTag call must stay.
        if (convertView == null) {
            holder = new GridImageHolder();
            LayoutInflater flater = LayoutInflater.from(context);
            convertView = flater.inflate(R.layout.grid_img_item2, null);
            holder.image = convertView.findViewById(R.id_2.imageview);
            convertView.setTag(holder);

        }
        else {
            holder = (GridImageHolder) convertView.getTag();
        }

        // Clear any pending load on the recycled view before loading the new path
        com.bumptech.glide.b_2.f(context).l(new com.bumptech.glide.m_2.b_2(holder.image));

        com.bumptech.glide.b_2.c(context)
                .f(context)
                .k()
                .F(paths.get(position))
                .m(j2.m_2.b, new j2.k_2(), true)
                .D(holder.image);
        return convertView;
    }

    public static final class GridImageHolder {
        public ImageView image;

    }
}
