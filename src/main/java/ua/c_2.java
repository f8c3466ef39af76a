package ua;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView;

public final class c_2 extends sd.i_2 implements rd.a_2 {
    public final LegacyYouTubePlayerView a;

    public c_2(LegacyYouTubePlayerView view) {
        super(0);
        this.a = view;
    }

    @Override
    public final Object a() {
        if (!a.f) {
            ((rd.a_2) a.g).a();
        } else {
            // restore the last video on the freshly initialized player
            h_2 youTubePlayer = a.getYouTubePlayer$core_release();
            ta.c_2 tracker = a.d;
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
