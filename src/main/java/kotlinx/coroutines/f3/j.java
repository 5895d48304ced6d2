package kotlinx.coroutines.f3;

/**
 * Static facade: both methods forward their arguments unchanged to other classes and add no logic.
 */
public final class j {
    public final static void a(t_2<?> channel, Throwable cause) {
        l_2.a(channel, cause);
    }

    public final static <E> Object b(u_2<? super E> channel, E element) {
        return k.a(channel, element);
    }
}
