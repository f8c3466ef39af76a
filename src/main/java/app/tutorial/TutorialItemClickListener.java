/*
 * Carries the tutorial screen and its video list for the card-click callback.
 */
package app.tutorial;

import app.model.VideoItem;
import app.ui.VideoTutorialAdapter;

import com.norlelio.renletia.VideoTutorial;

import java.util.ArrayList;

/**
 * The tutorial list's card-click callback: VideoPlayClickListener reads the screen and the video
 * list from it.
 */
public final class TutorialItemClickListener implements VideoTutorialAdapter.VideoTutorialListener {
    public final VideoTutorial activity;
    public final ArrayList<VideoItem> videos;

    public TutorialItemClickListener(VideoTutorial activity, ArrayList<VideoItem> videos) {
        this.activity = activity;
        // The list is kept by reference, not copied, so later changes to it are visible to whoever
        // reads this listener.
        this.videos = videos;
    }
}
