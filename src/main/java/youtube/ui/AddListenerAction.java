/*
 * A one-argument function object, arity 1 passed to super. Its d casts the argument to qa.e_2,
 * passes owner.b to that object's f, and returns id.h_2.a.
 */
package youtube.ui;

import rd.l_2;

public final class AddListenerAction extends sd.i_2 implements l_2 {
    public final ua.f_2 owner;

    public AddListenerAction(ua.f_2 owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final Object d(Object obj) {
        // The argument must be a qa.e_2, or the cast throws ClassCastException.
        qa.e_2 youTubePlayer = (qa.e_2) obj;
        youTubePlayer.f(owner.b);
        return id.h_2.a;
    }
}
