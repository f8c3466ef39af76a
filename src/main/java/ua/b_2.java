package ua;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView;

public final class b_2 extends ra.a_2 {
    public final LegacyYouTubePlayerView a;

    public b_2(LegacyYouTubePlayerView view) {
        this.a = view;
    }

    @Override
    public final void a(qa.e_2 youTubePlayer) {
        a.setYouTubePlayerReady$core_release(true);
        // Each pending listener in a.h runs once, then the list is cleared so none runs again.
        for (ra.b_2 listener : a.h) {
            listener.a();
        }
        a.h.clear();
        youTubePlayer.d(this);
    }
}
