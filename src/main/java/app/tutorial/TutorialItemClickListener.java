package app.tutorial;

import app.model.VideoItem;
import app.ui.VideoTutorialAdapter;

import com.norlelio.renletia.VideoTutorial;

import java.util.ArrayList;

/**
 * The tutorial list's card-click callback: VideoPlayClickListener reads the screen (first) and the
 * video list (second) from it.
 */
public final class TutorialItemClickListener implements VideoTutorialAdapter.VideoTutorialListener {
    public final VideoTutorial first;
    public final ArrayList<VideoItem> second;

    public TutorialItemClickListener(VideoTutorial first, ArrayList<VideoItem> second) {
        this.first = first;
        this.second = second;
    }
}
