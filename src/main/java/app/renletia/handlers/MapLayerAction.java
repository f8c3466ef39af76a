/*
 * Starts the given YouTube video once the player is ready, passing the stored text to loadVideo as
 * the video id with a start time of 0 seconds.
 */
package app.renletia.handlers;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;

public final class MapLayerAction implements YouTubePlayerCallback {
    public final String text;

    public MapLayerAction(String text) {
        super();
        this.text = text;
    }

    @Override
    public final void onYouTubePlayer(YouTubePlayer target) {
        target.loadVideo(text, 0.0F);
    }
}
