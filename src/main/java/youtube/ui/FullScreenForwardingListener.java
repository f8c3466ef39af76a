/*
 * Keeps the YouTubePlayerView it was built with. Each callback reads view.b at call time, so it
 * reaches whatever b holds then, and b must be non-null by then.
 */
package youtube.ui;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class FullScreenForwardingListener implements ra.c_2 {
    public final YouTubePlayerView view;

    public FullScreenForwardingListener(YouTubePlayerView view) {
        this.view = view;
    }

    /**
     * e() and j() forward to view.b.b() and view.b.a() respectively.
     */
    @Override
    public final void e() {
        view.b.b();
    }

    @Override
    public final void j() {
        view.b.a();
    }
}
