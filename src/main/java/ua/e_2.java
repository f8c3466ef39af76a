package ua;

import rd.l_2;

public final class e_2 extends sd.i_2 implements l_2 {
    public final f_2 a;

    public e_2(f_2 owner) {
        super(1);
        this.a = owner;
    }

    @Override
    public final Object d(Object obj) {
        // The argument must be a qa.e_2, or the cast throws ClassCastException.
        qa.e_2 youTubePlayer = (qa.e_2) obj;
        youTubePlayer.f(a.b);
        return id.h_2.a;
    }
}
