package kotlinx.coroutines.g3;

import kotlinx.coroutines.y1;

/**
 * Static facade over several helper classes. Each method only forwards its arguments in the same
 * order, so behaviour, checks and exceptions all come from the target. Changing a target here
 * changes every caller of this name.
 */
public final class g {
    public final static <T> z<T> A(e<? extends T> source, kotlinx.coroutines.n0 scope, f0 started, int replay) {
        return r_2.f(source, scope, started, replay);
    }

    /**
     * Methods that take a trailing continuation are compiled suspend calls. Their Object result
     * may be a suspension marker, not a value of the declared type.
     */
    public final static <T> Object B(e<? extends T> source, r.l0.d<? super T> continuation) {
        return q_2.c(source, continuation);
    }

    public final static <T> e<T> C(e<? extends T> source, int count) {
        return o_2.d(source, count);
    }

    public final static <T, R> e<R> D(e<? extends T> source, r.p0.c.q_2<? super f<? super R>, ? super T, ? super r.l0.d<? super r.g0>, ? extends Object> transform) {
        return p_2.b(source, transform);
    }

    public final static <T, R> e<R> E(e<? extends T> source, r.p0.c.q_2<? super f<? super R>, ? super T, ? super r.l0.d<? super Boolean>, ? extends Object> transform) {
        return o_2.e(source, transform);
    }

    public final static <T> z<T> a(u_2<T> flow) {
        return r_2.a(flow);
    }

    public final static <T> i0<T> b(v_2<T> flow) {
        return r_2.b(flow);
    }

    /**
     * The capacity and overflow argument go through unchecked, so any range rule lives in the
     * target.
     */
    public final static <T> e<T> c(e<? extends T> source, int capacity, kotlinx.coroutines.f3.a onBufferOverflow) {
        return k.a(source, capacity, onBufferOverflow);
    }

    /**
     * Default-argument bridge: the mask and the object are forwarded as received.
     */
    public static e d(e source, int capacity, kotlinx.coroutines.f3.a onBufferOverflow, int mask, Object obj) {
        return k.b(source, capacity, onBufferOverflow, mask, obj);
    }

    public final static <T> e<T> e(r.p0.c.p_2<? super kotlinx.coroutines.f3.r_2<? super T>, ? super r.l0.d<? super r.g0>, ? extends Object> block) {
        return h.a(block);
    }

    public final static <T> e<T> f(e<? extends T> source, r.p0.c.q_2<? super f<? super T>, ? super Throwable, ? super r.l0.d<? super r.g0>, ? extends Object> block) {
        return n_2.a(source, block);
    }

    /**
     * The continuation is typed over Throwable, so the suspended result is a Throwable and not an
     * element.
     */
    public final static <T> Object g(e<? extends T> source, f<? super T> downstream, r.l0.d<? super Throwable> continuation) {
        return n_2.b(source, downstream, continuation);
    }

    public final static <T> e<T> h(r.p0.c.p_2<? super kotlinx.coroutines.f3.r_2<? super T>, ? super r.l0.d<? super r.g0>, ? extends Object> block) {
        return h.b(block);
    }

    /**
     * The name j here is the sibling class in this package. It is not the method j declared below,
     * and the call compiles because Java looks up type and method names separately.
     */
    public final static Object i(e<?> source, r.l0.d<? super r.g0> continuation) {
        return j.a(source, continuation);
    }

    public final static <T> Object j(e<? extends T> source, r.p0.c.p_2<? super T, ? super r.l0.d<? super r.g0>, ? extends Object> action, r.l0.d<? super r.g0> continuation) {
        return j.b(source, action, continuation);
    }

    public final static <T> e<T> k(e<? extends T> source) {
        return l_2.a(source);
    }

    public final static <T> e<T> l(e<? extends T> source, r.p0.c.p_2<? super T, ? super r.l0.d<? super Boolean>, ? extends Object> predicate) {
        return o_2.b(source, predicate);
    }

    /**
     * The collector comes first and the channel second. This order differs from the source-first
     * methods around it.
     */
    public final static <T> Object m(f<? super T> collector, kotlinx.coroutines.f3.t_2<? extends T> channel, r.l0.d<? super r.g0> continuation) {
        return i.b(collector, channel, continuation);
    }

    public final static <T> Object n(f<? super T> collector, e<? extends T> flow, r.l0.d<? super r.g0> continuation) {
        return j.c(collector, flow, continuation);
    }

    public final static void o(f<?> collector) {
        m_2.b(collector);
    }

    public final static <T> Object p(e<? extends T> source, r.l0.d<? super T> continuation) {
        return q_2.a(source, continuation);
    }

    public final static <T> Object q(e<? extends T> source, r.p0.c.p_2<? super T, ? super r.l0.d<? super Boolean>, ? extends Object> predicate, r.l0.d<? super T> continuation) {
        return q_2.b(source, predicate, continuation);
    }

    public final static <T> e<T> r(r.p0.c.p_2<? super f<? super T>, ? super r.l0.d<? super r.g0>, ? extends Object> block) {
        return h.c(block);
    }

    /**
     * The two sources and the transform go through in the same order, so swapping them changes
     * which values the transform receives as T1 and T2.
     */
    public final static <T1, T2, R> e<R> s(e<? extends T1> source, e<? extends T2> other, r.p0.c.q_2<? super T1, ? super T2, ? super r.l0.d<? super R>, ? extends Object> transform) {
        return t_2.b(source, other, transform);
    }

    public final static <T> e<T> t(T value) {
        return h.d(value);
    }

    /**
     * This returns a y1 handle from the given scope, unlike the other methods, which return flows
     * or suspend results.
     */
    public final static <T> y1 u(e<? extends T> source, kotlinx.coroutines.n0 scope) {
        return j.d(source, scope);
    }

    public final static <T, R> e<R> v(e<? extends T> source, r.p0.c.p_2<? super T, ? super r.l0.d<? super R>, ? extends Object> transform) {
        return p_2.a(source, transform);
    }

    public final static <T> e<T> w(e<? extends T> source, r.p0.c.q_2<? super f<? super T>, ? super Throwable, ? super r.l0.d<? super r.g0>, ? extends Object> action) {
        return m_2.d(source, action);
    }

    public final static <T> e<T> x(e<? extends T> source, r.p0.c.p_2<? super T, ? super r.l0.d<? super r.g0>, ? extends Object> action) {
        return s_2.a(source, action);
    }

    public final static <T> e<T> y(e<? extends T> source, r.p0.c.p_2<? super f<? super T>, ? super r.l0.d<? super r.g0>, ? extends Object> action) {
        return m_2.e(source, action);
    }

    /**
     * This takes and returns z, not e, so the result keeps the z type for callers.
     */
    public final static <T> z<T> z(z<? extends T> source, r.p0.c.p_2<? super f<? super T>, ? super r.l0.d<? super r.g0>, ? extends Object> action) {
        return r_2.e(source, action);
    }
}
