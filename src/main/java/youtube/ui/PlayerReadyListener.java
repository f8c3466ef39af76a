/*
 * Ready listener that marks the view's player ready and runs the pending listeners queued in
 * view.h. It then passes itself to the player's d.
 */
package youtube.ui;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView;

public final class PlayerReadyListener extends ra.a_2 {
    public final LegacyYouTubePlayerView view;

    public PlayerReadyListener(LegacyYouTubePlayerView view) {
        this.view = view;
    }

    @Override
    public final void a(qa.e_2 youTubePlayer) {
        // The ready flag is set before the queue runs, so code in a pending listener already sees
        // the player as ready.
        view.setYouTubePlayerReady$core_release(true);
        // Each pending listener in view.h runs once, then the list is cleared so none runs again.
        for (ra.b_2 listener : view.h) {
            listener.a();
        }
        view.h.clear();
        youTubePlayer.d(this);
    }
}
