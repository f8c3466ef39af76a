/*
 * Keeps the view, the video id and the autoplay flag from construction. When a runs with the
 * player, it picks the player's g or h for that video, then passes this listener to the player's
 * d.
 */
package youtube.ui;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class LoadOrCueOnReadyListener extends ra.a_2 {
    public final YouTubePlayerView view;
    public final String videoId;
    public final boolean autoPlay;

    public LoadOrCueOnReadyListener(YouTubePlayerView view, String videoId, boolean autoPlay) {
        this.view = view;
        this.videoId = videoId;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void a(qa.e_2 youTubePlayer) {
        if (this.videoId != null) {
            // g is used only when autoPlay is set and getCanPlay allows it, otherwise h. Both
            // start at position 0.
            boolean load = view.a.getCanPlay$core_release() && autoPlay;
            if (load) {
                youTubePlayer.g(videoId, 0.0F);
            } else {
                youTubePlayer.h(videoId, 0.0F);
            }
        }
        // A null videoId skips both calls, but d(this) still runs.
        youTubePlayer.d(this);
    }
}
