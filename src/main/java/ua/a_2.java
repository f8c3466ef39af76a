package ua;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView;

public final class a_2 extends ra.a_2 {
    public final LegacyYouTubePlayerView a;

    public a_2(LegacyYouTubePlayerView view) {
        this.a = view;
    }

    @Override
    public final void d(qa.e_2 youTubePlayer, qa.d_2 state) {
        // On every PLAYING state, youTubePlayer.b() runs only when both a.w and a.a.d are false.
        if (state == qa.d_2.PLAYING) {
            boolean shouldPause = !a.w && !a.a.d;

            if (shouldPause) youTubePlayer.b();
        }
    }
}
