package ua;

/**
 * Shared instance whose a() does nothing and returns id.h_2.a.
 */
public final class d_2 extends sd.i_2 implements rd.a_2 {
    public static final d_2 a = new d_2();

    public d_2() {
        super(0);
    }

    @Override
    public final Object a() {
        return id.h_2.a;
    }
}
