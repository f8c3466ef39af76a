/*
 * Binds crop advisory entries to cropadv_item rows in a RecyclerView. For each position it sets
 * the date and crop type, then shows or hides six optional detail sections according to whether
 * their text is empty. The header comes from the disease name, or from the pest name when there is
 * no disease name. An image slider is fed with the matching image list. The holder caches every
 * view and section container once, and onBindViewHolder only toggles their text and visibility.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlelio.renletia.R;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import app.model.CropAdvice;
import app.model.ImageItem;

public final class CropAdvisoryAdapter extends RecyclerView.Adapter<CropAdvisoryAdapter.CropAdvisoryViewHolder> {
    public final Context context;
    public final List<CropAdvice> items;
    /**
     * Replaced on every bind that has images, so it only refers to the adapter of the row bound
     * most recently, not to a per-row adapter.
     */
    public SliderAdapter sliderAdapter;
    /**
     * Overwritten on each bind that has images, so it holds the image list of the row bound most
     * recently.
     */
    public ArrayList sliderImages;

    public CropAdvisoryAdapter(Context context, ArrayList<CropAdvice> arrayList) {
        this.context = context;
        items = arrayList;
    }

    public int getItemCount() {
        return items.size();
    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void onBindViewHolder(CropAdvisoryViewHolder cropAdvisoryViewHolder, int position) {

        // Every string field read here is compared with equals(""), so each must be non-null; an
        // empty string means the section is absent.
        final CropAdvice cropAdvice = this.items.get(position);
        String cropType = cropAdvice.cropName;
        String date = cropAdvice.date;
        String diseaseName = cropAdvice.disease;
        String pestName = cropAdvice.pest;
        String affectedPart = cropAdvice.affectedPart;
        String pathogen = cropAdvice.pathogen;
        String soi = cropAdvice.soi;
        String mos = cropAdvice.mos;
        String solution = cropAdvice.solution;
        String symptoms = cropAdvice.symptoms;

        ArrayList<ImageItem> diseaseImages=cropAdvice.diseaseImages;
        ArrayList<ImageItem> pestImages=cropAdvice.pestImages;
        cropAdvisoryViewHolder.dateView.setText(date);
        cropAdvisoryViewHolder.cropTypeView.setText(cropType);
        // Each of the six detail sections follows the same rule: non-empty text fills the TextView
        // and shows its container, and empty text hides the whole container with GONE so it takes
        // no space. For example, symptoms "" hides symptomsll.
        if (!symptoms.equals("")) {
            cropAdvisoryViewHolder.symptomsView.setText(symptoms);
            cropAdvisoryViewHolder.symptomsLayout.setVisibility(View.VISIBLE);
        } else {
            cropAdvisoryViewHolder.symptomsLayout.setVisibility(View.GONE);
        }
        if (!affectedPart.equals("")) {
            cropAdvisoryViewHolder.affectedPartView.setText(affectedPart);
            cropAdvisoryViewHolder.affectedPartLayout.setVisibility(View.VISIBLE);
        } else {
            cropAdvisoryViewHolder.affectedPartLayout.setVisibility(View.GONE);
        }

        if (!mos.equals("")) {
            cropAdvisoryViewHolder.mosView.setText(mos);
            cropAdvisoryViewHolder.mosLayout.setVisibility(View.VISIBLE);
        } else {
            cropAdvisoryViewHolder.mosLayout.setVisibility(View.GONE);
        }

        if (!soi.equals("")) {
            cropAdvisoryViewHolder.soiView.setText(soi);
            cropAdvisoryViewHolder.soiLayout.setVisibility(View.VISIBLE);
        } else {
            cropAdvisoryViewHolder.soiLayout.setVisibility(View.GONE);
        }

        if (!pathogen.equals("")) {
            cropAdvisoryViewHolder.pathogenView.setText(pathogen);
            cropAdvisoryViewHolder.pathogenLayout.setVisibility(View.VISIBLE);
        } else {
            cropAdvisoryViewHolder.pathogenLayout.setVisibility(View.GONE);
        }

        if (!solution.equals("")) {
            cropAdvisoryViewHolder.solutionView.setText(solution);
            cropAdvisoryViewHolder.solutionLayout.setVisibility(View.VISIBLE);
        } else {
            cropAdvisoryViewHolder.solutionLayout.setVisibility(View.GONE);
        }


        // The disease takes priority: if both names are set, the row shows the disease and its
        // images. If both are empty, neither branch runs, so the title, subtitle, badges and
        // slider keep whatever the recycled holder showed before.
        if(!diseaseName.equals(""))
        {
            cropAdvisoryViewHolder.titleView.setText(diseaseName);
            cropAdvisoryViewHolder.subtitleView.setText(diseaseName);
            // Shows the disease badge and hides the pest badge, and both are set explicitly so
            // that a holder reused from a pest row is corrected.
            cropAdvisoryViewHolder.pestTitleView.setVisibility(View.GONE);
            cropAdvisoryViewHolder.diseaseTitleView.setVisibility(View.VISIBLE);
            // The slider is shown only when there is at least one image. With an empty list it is
            // hidden so that no empty slider takes space.
            if (diseaseImages.size() != 0) {
                sliderImages = new ArrayList<>();
                for (int i = 0; i < diseaseImages.size(); i++) {
                    sliderImages.add(new ImageItem(diseaseImages.get(i).url));
                }
                sliderImages = diseaseImages;
                // A new SliderAdapter is built from this row's list on each bind, so the slider
                // shows exactly the images of the item at this position.
                sliderAdapter = new SliderAdapter(diseaseImages);
                cropAdvisoryViewHolder.sliderView.setVisibility(View.VISIBLE);
                cropAdvisoryViewHolder.sliderView.setSliderAdapter(sliderAdapter, false);
            }else{
                cropAdvisoryViewHolder.sliderView.setVisibility(View.GONE);
            }
        }
        else if(!pestName.equals(""))
        {
            // Mirrors the disease branch with the pest name, the pest badge and pestImages.
            cropAdvisoryViewHolder.titleView.setText(pestName);
            cropAdvisoryViewHolder.subtitleView.setText(pestName);
            cropAdvisoryViewHolder.pestTitleView.setVisibility(View.VISIBLE);
            cropAdvisoryViewHolder.diseaseTitleView.setVisibility(View.GONE);
            // Same rule as for diseases: the slider is visible only for a non-empty pestImages
            // list.
            if (pestImages.size() != 0) {
                sliderImages = new ArrayList<>();
                for (int i = 0; i < pestImages.size(); i++) {
                    sliderImages.add(new ImageItem(pestImages.get(i).url));
                }
                sliderImages = pestImages;
                sliderAdapter = new SliderAdapter(pestImages);
                cropAdvisoryViewHolder.sliderView.setVisibility(View.VISIBLE);
                cropAdvisoryViewHolder.sliderView.setSliderAdapter(sliderAdapter, false);
            }else{
                cropAdvisoryViewHolder.sliderView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    public CropAdvisoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates against the parent without attaching, leaving RecyclerView to add the row.
        return new CropAdvisoryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.cropadv_item, viewGroup, false));
    }

    /**
     * Caches every view that onBindViewHolder touches. The TextViews hold the values, and the
     * LinearLayouts are the containers whose visibility hides a whole section.
     */
    public final class CropAdvisoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView affectedPartView;
        public final LinearLayout affectedPartLayout;
        public final TextView cropTypeView,mosView,soiView,pathogenView,symptomsView,solutionView;
        public final LinearLayout pathogenLayout,soiLayout,mosLayout,symptomsLayout,solutionLayout;
        public final TextView dateView;
        public final TextView diseaseTitleView,pestTitleView;
        public final TextView subtitleView,titleView;
        public final SliderView sliderView;

        public CropAdvisoryViewHolder(View view) {
            super(view);
            this.dateView = view.findViewById(R.id.date);
            this.diseaseTitleView = view.findViewById(R.id.titleDisease);
            this.pestTitleView = view.findViewById(R.id.titlePest);
            this.titleView = view.findViewById(R.id.title);
            this.subtitleView = view.findViewById(R.id.title2);
            this.cropTypeView = view.findViewById(R.id.cropType);
            this.solutionView = view.findViewById(R.id.solution);
            this.affectedPartView = view.findViewById(R.id.affectedPart);
            this.mosView = view.findViewById(R.id.mos);
            this.soiView = view.findViewById(R.id.soi);
            this.pathogenView = view.findViewById(R.id.pathogen);
            this.symptomsView = view.findViewById(R.id.symptoms);

            // These containers, not the TextViews, are what get hidden, so a hidden section drops
            // its label along with its text.
            this.affectedPartLayout = view.findViewById(R.id.apll);
            this.solutionLayout = view.findViewById(R.id.solutionll);
            this.pathogenLayout = view.findViewById(R.id.pathogenll);
            this.soiLayout = view.findViewById(R.id.soill);
            this.mosLayout = view.findViewById(R.id.mosll);
            this.symptomsLayout = view.findViewById(R.id.symptomsll);

            this.sliderView = view.findViewById(R.id.imageSlider);
        }
    }
}
