/*
 * Binds images stored as local files to grid cells, reusing the same cell layout and holder
 * pattern as the captured-image grid. For each position it toggles the improper badge from the
 * flag and derives the name and capture date from the file name. It then decodes the file at the
 * image's path into a Bitmap on the calling thread and hands that bitmap to Glide with disk
 * caching off. The status icon is chosen from the image's synced field.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norlelio.renletia.R;

import java.util.ArrayList;

import app.model.LocalImage;

/**
 * Grid adapter for images decoded from local files.
 * Like {@link CapturedImageAdapter}, but the status icon is 'greentick'
 * for accepted images and 'exclamation_mark' otherwise, based on {@code accepted}.
 */
public final class LocalImageAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Each LocalImage supplies a name, flag, file path and synced state for its cell.
     */
    public final ArrayList<LocalImage> images;

    public LocalImageAdapter(Context context, ArrayList<LocalImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the LocalImage.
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
        LocalImageHolder holder;
        // The holder is created once per inflated cell and reused through the tag, so findViewById
        // runs only for new cells.
        if (convertView == null) {
            holder = new LocalImageHolder();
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
            holder = (LocalImageHolder) convertView.getTag();
        }

        // "1" marks an improper image.
        if (images.get(position).flag.equals("1")) {
            holder.improperLayout.setVisibility(View.VISIBLE);
        }
        else {
            holder.improperLayout.setVisibility(View.GONE);
        }

        try {
            // Example: "abc_def_ghi_12345678.jpg" splits into four segments, and the name shows
            // "abc ghi". With fewer than three segments the index throws, the catch absorbs it,
            // and the name and date text stay as they were.
            String[] img_Name = images.get(position).name.split("_");
            holder.imageName.setText(img_Name[0] + " " + img_Name[2]);
            System.out.println("dddddddddddd: " + img_Name[img_Name.length - 1]);
            // Splitting the last segment on a literal dot keeps the part before the extension:
            // "12345678".
            String dateDigits = img_Name[img_Name.length - 1].split("\\.")[0];
            // Only exactly eight characters are formatted, giving "Captured date: 12/34/5678"; any
            // other length leaves the date text unchanged.
            if (dateDigits.length() == 8) {
                dateDigits = "Captured date: " + dateDigits.substring(0, 2) + "/" + dateDigits.substring(2, 4) + "/" + dateDigits.substring(4);
                holder.imageDate.setText(dateDigits);
            }
        }

        catch (Exception e) {
            e.printStackTrace();
        }
        // The whole file is decoded at full size on every getView call. BitmapFactory returns null
        // when the file can't be decoded.
        Bitmap bmp  = BitmapFactory.decodeFile(images.get(position).path);
        RequestManager glide = Glide.with(context);
        // Load the decoded bitmap as a Drawable
        RequestBuilder<Drawable> requestBuilder = glide.load(bmp);
        // With disk caching off, Glide keeps nothing on disk for this in-memory bitmap.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
        requestBuilder.apply(options).into(holder.imageLocal);

        // A synced image gets the green tick and any other gets the exclamation mark. Both
        // branches set the icon, so a recycled cell never keeps the previous one.
        if (images.get(position).synced) {   //true is correct image otherwise not an accepted image
            holder.imageStatus.setImageResource(R.drawable.greentick); }
        else {
            holder.imageStatus.setImageResource(R.drawable.exclamation_mark); }

        return convertView;
    }

    public final class LocalImageHolder {
        public ImageView imageLocal, imageStatus;
        public TextView imageName, imageDate;
        public LinearLayout improperLayout;
    }
}
