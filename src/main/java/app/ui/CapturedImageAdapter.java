/*
 * Binds a list of captured images to grid cells, inflating one cell layout per recycled view and
 * caching its child views in a holder kept as the view's tag. For each position it toggles the
 * improper badge from the image's flag, derives a display name and capture date from the
 * underscore-separated file name, loads the image URL through Glide and always sets the green tick
 * as the status icon.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.R;

import java.util.ArrayList;

import app.model.CapturedImage;

/**
 * Grid adapter for captured images.
 * Each cell shows the thumbnail, a status icon, the name, the capture date
 * parsed from the last filename segment, and an "improper" badge when the
 * image is flagged.
 */
public final class CapturedImageAdapter extends BaseAdapter {
    public final Context context;
    /**
     * The adapter reads this list by position on every call, so changes to it only show after
     * notifyDataSetChanged.
     */
    public final ArrayList<CapturedImage> images;

    public CapturedImageAdapter(CaptureImage2 context, ArrayList<CapturedImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the CapturedImage, so callers of getItem get an
        // Integer.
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
        CapturedViewHolder holder;
        // A null convertView means no cell is available for reuse: inflate one and store its
        // holder as the tag, so later calls can skip the findViewById lookups.
        if (convertView == null) {
            holder = new CapturedViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.grid_img_item, null);
            holder.imageLocal = convertView.findViewById(R.id.imageLocal);
            holder.imageStatus = convertView.findViewById(R.id.imageStatus);
            holder.imageName = convertView.findViewById(R.id.img_Name);
            holder.imageDate = convertView.findViewById(R.id.img_Date);
            holder.improperLayout = convertView.findViewById(R.id.improperImg);
            convertView.setTag(holder);

        }
        else {
            holder = (CapturedViewHolder) convertView.getTag();
        }

        // "1" marks an improper image.
        if (images.get(position).flag.equals("1")) {
            // The flag is compared with equals on the field, so it must be non-null for every
            // image.
            holder.improperLayout.setVisibility(View.VISIBLE);
        }
        else {
            holder.improperLayout.setVisibility(View.GONE);
        }

        try {
            // The name shows segments 0 and 2 of the underscore-separated file name.
            String[] img_Name = images.get(position).name.split("_");
            // Needs at least three segments; fewer throws ArrayIndexOutOfBoundsException, which
            // the catch below absorbs, leaving the name and date text as they were. Example:
            // "abc_def_ghi_12345678.jpg" shows "abc ghi".
            holder.imageName.setText(img_Name[0] + " " + img_Name[2]);
            System.out.println("dddddddddddd: " + img_Name[img_Name.length - 1]);

            // The last segment before the extension holds an 8-digit date.
            String dateDigits = img_Name[img_Name.length - 1].split("\\.")[0];
            // Continuing the example, the last segment "12345678.jpg" gives "12345678", which
            // becomes "Captured date: 12/34/5678"; any other length leaves the date text
            // unchanged.
            if (dateDigits.length() == 8) {
                dateDigits = "Captured date: " + dateDigits.substring(0, 2) + "/" + dateDigits.substring(2, 4) + "/" + dateDigits.substring(4);
                holder.imageDate.setText(dateDigits);
            }

        }

        catch (Exception e) {
            e.printStackTrace();
        }


        // The load times out after 60000 ms.
        Glide.with(context)
                .load(images.get(position).url)
                .timeout(60000)
                .into(holder.imageLocal);
        // The same icon is set for every image, with no check on its state.
        holder.imageStatus.setImageResource(R.drawable.greentick);

        return convertView;
    }

    public final class CapturedViewHolder {
        public ImageView imageLocal, imageStatus;
        public TextView imageName, imageDate;
        public LinearLayout improperLayout;
    }
}
