package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.norlelio.renletia.R;

import java.util.ArrayList;
import java.util.List;

import app.model.ImageItem;
import app.slider.BaseSliderAdapter;

/**
 * Slider adapter over a list of ImageItem slides.
 */
public final class SliderAdapter extends BaseSliderAdapter<SliderAdapter.SliderViewHolder> {
    public final List<ImageItem> slides;

    public final class SliderViewHolder extends BaseSliderAdapter.ViewHolder {
        public final ImageView sliderImage;
        public final View rootView;

        public SliderViewHolder(View view) {
            super(view);
            sliderImage = view.findViewById(R.id.imgslider);
            rootView = view;
        }
    }

    /**
     * The caller's list is kept as given, so later changes to it change what getItemCount reports.
     */
    public SliderAdapter(ArrayList<ImageItem> arrayList) {
        slides = arrayList;
    }

    @Override
    public final int getItemCount() {
        return slides.size();
    }
}
