/*
 * A Kotlin Function0 with arity 0 passed to Lambda. INSTANCE is one shared object that callers can
 * reuse instead of allocating their own.
 */
package youtube.ui;

/**
 * Shared instance whose invoke() does nothing and returns Unit.INSTANCE.
 */
public final class EmptyInitializer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final EmptyInitializer INSTANCE = new EmptyInitializer();

    public EmptyInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return kotlin.Unit.INSTANCE;
    }
}
