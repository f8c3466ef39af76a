/*
 * Lists crops for irrigation in a RecyclerView by handing IrrigationAdapter the list held in the
 * static FarmDetails.cropItemList. The rows show whatever that list holds when this screen is
 * created. The toolbar back image goes through ActionClickListener with code 0.
 */
package com.norlelio.renletia;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CropListItem;
import app.renletia.handlers.ActionClickListener;
import app.ui.IrrigationAdapter;
import app.ui.support.AppContext;

import com.norlelio.renletia.navDrawer.FarmDetails;

import java.util.ArrayList;

public class IrrigationNew extends AppContext {

    public static final int DEFAULT_MODE = Context.MODE_PRIVATE;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irrigation_new);
        //initialize components
        ImageView backbtn = (ImageView) findViewById(R.id.toolbarBackButton);
        backbtn.setOnClickListener(new ActionClickListener(this, 0));
        TextView toolbarTitle = (TextView) findViewById(R.id.toolBarTitle);
        toolbarTitle.setText(getString(R.string.irrigation));
        setTitle(getString(R.string.irrigation));
        //take the crop list kept by FarmDetails
        ArrayList<CropListItem> cropInfoList = FarmDetails.cropItemList;

        //set the adapter to the recyclerView
        RecyclerView cropRecycler = (RecyclerView) findViewById(R.id.irrigationRecycler);
        IrrigationAdapter crop_adapter = new IrrigationAdapter(cropInfoList);
        // A vertical LinearLayoutManager shows one crop per row in a scrolling column.
        cropRecycler.setLayoutManager(new LinearLayoutManager(this));
        cropRecycler.setAdapter(crop_adapter);
    }
}
