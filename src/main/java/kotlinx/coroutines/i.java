package kotlinx.coroutines;

/**
 * Static facade over k and j. Every call passes its arguments through unchanged, and none adds
 * checks or logic here.
 */
public final class i {
    public final static <T> v0<T> a(n0 scope, r.l0.g context, p0 start, r.p0.c.p_2<? super n0, ? super r.l0.d<? super T>, ? extends Object> block) {
        return k.a(scope, context, start, block);
    }

    /**
     * The mask/obj pair is the Kotlin default-argument bridge shape. Callers pass the bit mask of
     * omitted parameters along unchanged.
     */
    public static v0 b(n0 scope, r.l0.g context, p0 start, r.p0.c.p_2 block, int mask, Object obj) {
        return k.b(scope, context, start, block, mask, obj);
    }

    public final static y1 c(n0 scope, r.l0.g context, p0 start, r.p0.c.p_2<? super n0, ? super r.l0.d<? super r.g0>, ? extends Object> block) {
        return k.c(scope, context, start, block);
    }

    public static y1 d(n0 scope, r.l0.g context, p0 start, r.p0.c.p_2 block, int mask, Object obj) {
        return k.d(scope, context, start, block, mask, obj);
    }

    /**
     * This forwards to j, not k, and declares InterruptedException, so callers must handle that
     * checked exception.
     */
    public final static <T> T e(r.l0.g context, r.p0.c.p_2<? super n0, ? super r.l0.d<? super T>, ? extends Object> block) throws InterruptedException {
        return j.a(context, block);
    }

    public static Object f(r.l0.g context, r.p0.c.p_2 block, int mask, Object obj) throws InterruptedException {
        return j.b(context, block, mask, obj);
    }

    /**
     * The continuation is the last parameter, as in a compiled suspend call. The returned Object
     * may be a suspension marker rather than T.
     */
    public final static <T> Object g(r.l0.g context, r.p0.c.p_2<? super n0, ? super r.l0.d<? super T>, ? extends Object> block, r.l0.d<? super T> continuation) {
        return k.e(context, block, continuation);
    }
}
