/*
 * Shows a fixed list of tutorial videos in a RecyclerView. Each VideoItem carries an ID string, a
 * title and a language label. The same list goes to both VideoTutorialAdapter and the
 * TutorialItemClickListener set on the adapter's listener field, so a row position refers to the
 * same entry in both. Back and up both end in finish().
 */
package com.norlelio.renletia;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.VideoItem;
import app.tutorial.TutorialItemClickListener;
import app.ui.VideoTutorialAdapter;
import app.ui.support.AppContext;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;

public class VideoTutorial extends AppContext {

    public static final int DEFAULT_MODE = Context.MODE_PRIVATE;
    public YouTubePlayerView playerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tutorial);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Show back button
        setTitle(getString(R.string.tutorial));
        // The order of the adds here is the order handed to the adapter; adding, removing or
        // reordering entries changes both the rows and what each click receives.
        ArrayList<VideoItem> videoItems = new ArrayList<>();
        videoItems.add(new VideoItem("p2tdgKPb4r0","CropView App [ Information feature explanatory video]", "English"));
        videoItems.add(new VideoItem("sL5in8YOv2s","CropView App [Login tutorial video]", "English"));
        videoItems.add(new VideoItem("8lw0SyXAiVQ","Introduction to CropView (ગુજરાતી)", "ગુજરાતી"));
        videoItems.add(new VideoItem("DLv-kuH87SE","CropView App [Camera feature explanatory video]", "English"));
        videoItems.add(new VideoItem("hwnFTEb_1FQ","Introductory video of CropView | Greenleaf Labs", "English"));
        videoItems.add(new VideoItem("yZm9WrwOKCU","CropView অ্যাপ ব্যবহার করার ধাপ", "বাংলা"));
        videoItems.add(new VideoItem("GkEDJdJv1tM","Introduction to Greenleaf Labs by Dr. Alex Morgan, CEO", "English"));
        videoItems.add(new VideoItem("cn-pA3hahVk","Intelligent crop advisory from space for your farm", "English"));
        videoItems.add(new VideoItem("kHiLlKvKOgg","Intelligent solutions for agriculture monitoring", "English"));
        videoItems.add(new VideoItem("ozjam1iB-Vo","Intelligent crop advisories for a farmer", "English"));
        videoItems.add(new VideoItem("DmYVRTigICc","All-weather solutions at a desired scale", "English"));
        videoItems.add(new VideoItem("ueJZ4B2CjDA","Data insights to save water", "English"));
        videoItems.add(new VideoItem("I-Dbv3uATns","तत्काल कृषि भूमि माप", "हिंदी"));
        videoItems.add(new VideoItem("EBPyR1u1nuY","गन्ने में खरपतवार (मोथा) का मुद्दा", "हिंदी"));

        RecyclerView recyclerView = findViewById(R.id.tutorialRecycler);

        VideoTutorialAdapter VideoTutorialAdapter = new VideoTutorialAdapter(this,videoItems);
        recyclerView.setAdapter(VideoTutorialAdapter);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is already full when the adapter is attached, so this call only asks for a
        // redraw.
        VideoTutorialAdapter.notifyDataSetChanged();
        //attach listener to the adapter
        VideoTutorialAdapter.listener = new TutorialItemClickListener(this, videoItems);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // onBackPressed has already finished the activity here; super's result is returned rather
        // than a fixed true.
        return super.onSupportNavigateUp();
    }
}
