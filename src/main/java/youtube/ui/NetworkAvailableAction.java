/*
 * A no-argument function object, arity 0 passed to super. While view.f is false, it calls a on
 * view.g cast to rd.a_2. Otherwise it reads the tracker in view.d and replays its video on the
 * view's player through g or h. It then clears tracker.c. It always returns id.h_2.a.
 */
package youtube.ui;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView;

public final class NetworkAvailableAction extends sd.i_2 implements rd.a_2 {
    public final LegacyYouTubePlayerView view;

    public NetworkAvailableAction(LegacyYouTubePlayerView view) {
        super(0);
        this.view = view;
    }

    @Override
    public final Object a() {
        if (!view.f) {
            ((rd.a_2) view.g).a();
        } else {
            // restore the last video on the freshly initialized player
            ua.h_2 youTubePlayer = view.getYouTubePlayer$core_release();
            // tracker.d supplies the video id and tracker.e the position passed to both g and h.
            ta.c_2 tracker = view.d;
            String videoId = tracker.d;
            if (videoId != null) {
                // Nothing loads unless tracker.c is HTML_5_PLAYER. Then g runs only when tracker.a
                // and tracker.b are both true, and h runs otherwise.
                boolean resumePlaying = tracker.b && tracker.c == qa.c_2.HTML_5_PLAYER;
                if (resumePlaying) {
                    if (tracker.a) {
                        youTubePlayer.g(videoId, tracker.e);
                    } else {
                        youTubePlayer.h(videoId, tracker.e);
                    }
                } else {
                    // Example: with c HTML_5_PLAYER and b false, h runs whatever a holds. With any
                    // other c, neither g nor h runs.
                    boolean cuePaused = !tracker.b && tracker.c == qa.c_2.HTML_5_PLAYER;
                    if (cuePaused) {
                        youTubePlayer.h(videoId, tracker.e);
                    }
                }
            }
            // c is reset on every pass, so later calls load nothing until c is set again.
            tracker.c = null;
        }
        return id.h_2.a;
    }
}
