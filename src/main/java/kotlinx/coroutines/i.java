package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Static facade over BuildersKt. Every call passes its arguments through, the default-argument
 * forms after filling in the defaults, and none adds checks or logic here.
 */
public final class i {
    public final static <T> Deferred<T> a(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) {
        return BuildersKt.async(scope, context, start, block);
    }

    /**
     * The mask/obj pair is the Kotlin default-argument bridge shape: mask bit 1 gives the default
     * context (EmptyCoroutineContext) and bit 2 the default start (DEFAULT).
     */
    public static Deferred b(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object obj) {
        return a(scope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, (mask & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
    }

    public final static Job c(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return BuildersKt.launch(scope, context, start, block);
    }

    public static Job d(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object obj) {
        return c(scope, (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, (mask & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
    }

    /**
     * This declares InterruptedException, so callers must handle that checked exception.
     */
    public final static <T> T e(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(context, block);
    }

    public static Object f(CoroutineContext context, Function2 block, int mask, Object obj) throws InterruptedException {
        return e((mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, block);
    }

    /**
     * The continuation is the last parameter, as in a compiled suspend call. The returned Object
     * may be a suspension marker rather than T.
     */
    public final static <T> Object g(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
        return BuildersKt.withContext(context, block, continuation);
    }
}
