/*
 * Feeds a list of ImageItem entries to an auto image slider: each slide inflates an image layout,
 * and Glide loads the entry's url into it.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norlelio.renletia.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import app.model.ImageItem;

public final class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderViewHolder> {
    public final List<ImageItem> slides;

    public final class SliderViewHolder extends SliderViewAdapter.ViewHolder {
        public final ImageView sliderImage;
        public final View rootView;

        public SliderViewHolder(View view) {
            super(view);
            sliderImage = view.findViewById(R.id.imgslider);
            rootView = view;
        }
    }

    public SliderAdapter(ArrayList<ImageItem> arrayList) {
        slides = arrayList;
    }

    @Override
    public final SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated without a parent, so attributes of the layout root that need parent layout
        // params are not applied.
        return new SliderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slider, null));
    }

    @Override
    public final void onBindViewHolder(SliderViewHolder holder, int position) {
        // Glide is tied to the holder's view, and loading into the same ImageView replaces any
        // earlier request when a holder is reused.
        Glide.with(holder.rootView).load(slides.get(position).url).into(holder.sliderImage);
    }

    @Override
    public final int getCount() {
        return slides.size();
    }
}
