/*
 * Overrides only d of ra.a_2, so its other callbacks keep the base behaviour. view.w and view.a.d
 * are read on every call rather than stored, so changes to them take effect on the next PLAYING
 * state.
 */
package youtube.ui;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView;

public final class PauseWhenIneligibleListener extends ra.a_2 {
    public final LegacyYouTubePlayerView view;

    public PauseWhenIneligibleListener(LegacyYouTubePlayerView view) {
        this.view = view;
    }

    @Override
    public final void d(qa.e_2 youTubePlayer, qa.d_2 state) {
        // On every PLAYING state, youTubePlayer.b() runs only when both view.w and view.a.d are false.
        if (state == qa.d_2.PLAYING) {
            boolean shouldPause = !view.w && !view.a.d;

            if (shouldPause) youTubePlayer.b();
        }
    }
}
