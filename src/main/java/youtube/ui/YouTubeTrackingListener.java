/*
 * Keeps the latest state reported by the player's callbacks in public fields that other code can
 * poll: playback position, playing flag, video id and last HTML5 player error. Each callback
 * overwrites one field, and nothing here resets them between videos.
 */
package youtube.ui;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class YouTubeTrackingListener extends AbstractYouTubePlayerListener {
    /**
     * Only onCurrentSecond writes this, so after pausing or ending it keeps the last reported
     * position.
     */
    public float currentSecond;
    public boolean isPlaying;
    public boolean isReady;
    /**
     * Not cleared here once set, so it still holds an earlier HTML5 error after later playback.
     */
    public PlayerConstants.PlayerError lastError;
    public String videoId;

    @Override
    public final void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
        this.currentSecond = second;
    }

    @Override
    public final void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
        // Other error kinds are ignored and leave any stored error unchanged.
        if (error == PlayerConstants.PlayerError.HTML_5_PLAYER) {
            this.lastError = error;
        }
    }

    @Override
    public final void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
        // ENDED and PAUSED clear isPlaying and PLAYING sets it. Any other state changes nothing.
        if (state == PlayerConstants.PlayerState.ENDED) {
            this.isPlaying = false;
        } else if (state == PlayerConstants.PlayerState.PLAYING) {
            this.isPlaying = true;
        } else {
            // BUFFERING, for example, leaves isPlaying as it was, so a stall after PLAYING still
            // reads as playing.
            if (state != PlayerConstants.PlayerState.PAUSED) {
                return;
            }
            this.isPlaying = false;
        }
    }

    @Override
    public final void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
        this.videoId = videoId;
    }
}
