package ua;

/**
 * Shared instance whose invoke() does nothing and returns Unit.INSTANCE.
 */
public final class d_2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final d_2 a = new d_2();

    public d_2() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return kotlin.Unit.INSTANCE;
    }
}
