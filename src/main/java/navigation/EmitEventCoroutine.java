/*
 * Emits one fixed event into a NavigationEvents flow when invoked. invoke first makes a fresh copy
 * through create, so each run begins at label 0 and ignores its receiver.
 */
package navigation;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Emits one event into the app's navigation events; resumes once its subscribers have it.
 */
public final class EmitEventCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final NavigationEvents events;
    public final Object event;

    public EmitEventCoroutine(NavigationEvents events, Object event, Continuation<? super EmitEventCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.events = events;
        this.event = event;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The first argument is dropped, and the event and its target are carried over from this
        // instance.
        return (Continuation<Unit>) (Continuation) new EmitEventCoroutine(this.events, this.event, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EmitEventCoroutine) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure that the block is resumed with.
        ResultKt.throwOnFailure(obj);
        if (this.label == 0) {
            // On resume, label 1 skips the emit that already happened.
            this.label = 1;
            // The flow has no replay or extra buffer, so an event sent while nothing subscribes is
            // dropped and emit returns at once.
            if (this.events.flow.emit(this.event, this) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        }
        return Unit.INSTANCE;
    }
}
