// Stand-in for Google Places' AutocompleteSupportFragment (the Places SDK isn't usable here): see README, "Stand-ins".
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.ArrayList;
import java.util.List;

/** A plain search box: no place search can run here, so it never selects a place itself. */
public class AutocompleteSupportFragment extends Fragment {

    private List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener listener;

    public AutocompleteSupportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText search = new EditText(inflater.getContext());
        search.setHint("Search");
        search.setSingleLine(true);
        return search;
    }

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> placeFields) {
        // The fields are kept but never read here, whereas the Places widget uses them to choose
        // which place data it returns.
        this.placeFields = placeFields;
        return this;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }
}
