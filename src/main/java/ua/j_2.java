package ua;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class j_2 implements ra.c_2 {
    public final YouTubePlayerView a;

    public j_2(YouTubePlayerView view) {
        this.a = view;
    }

    /**
     * e() and j() forward to a.b.b() and a.b.a() respectively.
     */
    @Override
    public final void e() {
        a.b.b();
    }

    @Override
    public final void j() {
        a.b.a();
    }
}
