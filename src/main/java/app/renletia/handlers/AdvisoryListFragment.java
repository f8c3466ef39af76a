/*
 * Shows one category of crop advice as an animated vertical list, filtered from the static list on
 * CropAdvisory each time the view is created. mCategory must be set before the view is built.
 * "Diesase" keeps entries with non-empty disease text, "Pest" keeps entries with non-empty pest
 * text, and any other value gives an empty list.
 */
package app.renletia.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.CropAdvisoryAdapter;

import com.norlelio.renletia.CropAdvisory;
import com.norlelio.renletia.R;

import java.util.ArrayList;

import app.model.CropAdvice;

public class AdvisoryListFragment extends Fragment {
    public View mRootView;
    public ArrayList<CropAdvice> mAdvisoryData;
    /**
     * Must be non-null before onCreateView runs, because equals is called on it directly.
     */
    public String mCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_crop_adv, container, false);
        // A fresh list on each view creation, so coming back to the fragment rebuilds the list
        // instead of appending duplicates.
        mAdvisoryData = new ArrayList<>();
        if (mCategory.equals("Diesase")) {
            for (int i = 0; i < CropAdvisory.advisoryList.size(); i++) {
                if (!CropAdvisory.advisoryList.get(i).disease.equals("")) {
                    mAdvisoryData.add(CropAdvisory.advisoryList.get(i));
                }
            }
        }
        // An entry with both disease and pest text appears in both category lists.
        if (mCategory.equals("Pest")) {
            for (int i = 0; i < CropAdvisory.advisoryList.size(); i++) {
                if (!CropAdvisory.advisoryList.get(i).pest.equals("")) {
                    mAdvisoryData.add(CropAdvisory.advisoryList.get(i));
                }
            }
        }
        RecyclerView _recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        _recyclerView.setAdapter(new CropAdvisoryAdapter(getContext(), mAdvisoryData));
        _recyclerView.setNestedScrollingEnabled(false);
        _recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation));
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
