package youtube.ui;

import qa.c_2;
import qa.d_2;
import qa.e_2;

import ra.a_2;

public final class YouTubeTrackingListener extends a_2 {
    public float currentSecond;
    public boolean isPlaying;
    public boolean isReady;
    public c_2 lastError;
    public String videoId;

    @Override
    public final void h(e_2 youTubePlayer, float f) {
        this.currentSecond = f;
    }

    @Override
    public final void g(e_2 youTubePlayer, c_2 error) {
        // Only HTML_5_PLAYER errors are kept; any other error leaves lastError unchanged.
        if (error == c_2.HTML_5_PLAYER) {
            this.lastError = error;
        }
    }

    @Override
    public final void d(e_2 youTubePlayer, d_2 state) {
        int ordinal = state.ordinal();
        // Ordinals 2 and 4 clear isPlaying and 3 sets it. Any other state changes nothing.
        if (ordinal == 2) {
            this.isPlaying = false;
        } else if (ordinal == 3) {
            this.isPlaying = true;
        } else {
            if (ordinal != 4) {
                return;
            }
            this.isPlaying = false;
        }
    }

    @Override
    public final void l(e_2 youTubePlayer, String videoId) {
        this.videoId = videoId;
    }
}
