package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

/**
 * Static facade: every method forwards its arguments unchanged to the matching method of d2 and
 * adds no logic.
 */
public final class c2 {
    public final static z a(y1 parent) {
        return d2.a(parent);
    }

    /**
     * The mask and trailing object follow the Kotlin default-argument bridge shape and are passed
     * through as given.
     */
    public static z b(y1 parent, int mask, Object obj) {
        return d2.b(parent, mask, obj);
    }

    public final static void i(y1 job) {
        d2.i(job);
    }

    public final static void c(r.l0.g context, CancellationException cause) {
        d2.c(context, cause);
    }

    public static void d(r.l0.g context, CancellationException cause, int mask, Object obj) {
        d2.d(context, cause, mask, obj);
    }

    public final static void e(y1 job, CancellationException cause) {
        d2.e(job, cause);
    }

    public static void f(y1 job, CancellationException cause, int mask, Object obj) {
        d2.f(job, cause, mask, obj);
    }

    public final static f1 g(y1 job, f1 handle) {
        return d2.g(job, handle);
    }

    public final static void h(r.l0.g context) {
        d2.h(context);
    }
}
