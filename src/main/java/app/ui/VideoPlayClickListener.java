/*
 * Handles a tap on a video tutorial card by opening a dialog that plays the chosen video. It reads
 * the activity and the video list through the adapter's listener and builds the player dialog. It
 * then points the activity's playerView at the new player and registers that player with the
 * activity lifecycle. Once the dialog shows, it hands the video id to the player when the player
 * is ready, and closing is left to the close button and the key listener.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.R;
import com.norlelio.renletia.VideoTutorial;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;

import app.tutorial.TutorialItemClickListener;
import app.renletia.handlers.MapLayerAction;
import app.renletia.handlers.VideoKeyListener;
import app.farm.ui.DialogClickListener;
import app.model.VideoItem;

public final class VideoPlayClickListener implements View.OnClickListener {

    /**
     * The adapter and the row position this click belongs to. The position indexes the listener's
     * videos list, not the adapter's own list.
     */
    final public VideoTutorialAdapter adapter;
    final public int position;

    public VideoPlayClickListener(VideoTutorialAdapter videoTutorialAdapter, int i) {
        adapter = videoTutorialAdapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {

        // The adapter's listener must be a TutorialItemClickListener, or the cast fails.
        TutorialItemClickListener videoTutorialListener = (TutorialItemClickListener) adapter.listener;

        VideoTutorial videoTutorial = videoTutorialListener.activity;
        ArrayList<VideoItem> videos = videoTutorialListener.videos;

        String videoId = videos.get(position).videoId;
        String videoTitle = videos.get(position).title;
        AlertDialog.Builder builder = new AlertDialog.Builder(videoTutorial, R.style.my_dialog);
        LayoutInflater layoutInflater = videoTutorial.getLayoutInflater();
        View inflate = layoutInflater.inflate(R.layout.dialog_playerview, null);
        // Each tap replaces the activity's playerView with the player from this new create.
        videoTutorial.playerView = (YouTubePlayerView) inflate.findViewById(R.id.youtube_player_view);
        ImageView closeButton = (ImageView) inflate.findViewById(R.id.closebtn);
        TextView titleView = (TextView) inflate.findViewById(R.id.dialogTitle);
        TextView descView = (TextView) inflate.findViewById(R.id.dialogDesc);
        titleView.setText(videoTitle);
        // Clears any description text from the layout, so only the title is filled.
        descView.setText("");
        // Adding the player as a lifecycle observer lets it follow the activity's lifecycle, and
        // each tap adds its new player as another observer.
        videoTutorial.getLifecycle().addObserver(videoTutorial.playerView);
        builder.setView(inflate);
        AlertDialog create = builder.create();
        // A transparent window, so only the inflated layout's own background shows.
        create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not dismiss the create. Closing goes through the close
        // button and the key listener set below.
        create.setCancelable(false);
        create.show();
        // The player request is made only once show has taken effect. It uses a MapLayerAction
        // built with the video id as the ready callback.
        if (create.isShowing()) {
            YouTubePlayerView playerView = videoTutorial.playerView;
            MapLayerAction mapLayerAction = new MapLayerAction(videoId);
            playerView.getYouTubePlayerWhenReady(mapLayerAction);
        }
        closeButton.setOnClickListener(new DialogClickListener(videoTutorial, create, 2));
        create.setOnKeyListener(new VideoKeyListener(videoTutorial, create));
    }
}
