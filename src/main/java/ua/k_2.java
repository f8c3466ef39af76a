package ua;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class k_2 extends ra.a_2 {
    public final YouTubePlayerView a;
    public final String b;
    public final boolean c;

    public k_2(YouTubePlayerView view, String videoId, boolean autoPlay) {
        this.a = view;
        this.b = videoId;
        this.c = autoPlay;
    }

    @Override
    public final void a(qa.e_2 youTubePlayer) {
        String videoId = this.b;
        if (videoId != null) {
            // g is used only when autoPlay is set and getCanPlay allows it, otherwise h. Both
            // start at position 0.
            boolean load = a.a.getCanPlay$core_release() && c;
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
