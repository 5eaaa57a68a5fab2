/*
 * Suspend lambda body that reloads the current web controller of the Multi2 given to the
 * constructor each time it runs. invoke builds a fresh instance through create and runs
 * invokeSuspend at once with Unit, and the first argument is cast to Unit and otherwise ignored.
 */
package app.content;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import web.content.viewmodel.WebContentController;

@DebugMetadata(c = "welbemex.kurogo.content.Multi2$init$4", f = "Multi2.kt", l = {}, m = "invokeSuspend")
public final class ContentInit4Coroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Multi2 content;

    public ContentInit4Coroutine(Multi2 content, Continuation<? super ContentInit4Coroutine> continuation) {
        super(2, (Continuation) continuation);
        this.content = content;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ContentInit4Coroutine(this.content, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ContentInit4Coroutine) (Object) create((Unit) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the failure if the coroutine was resumed with one, before any work is done.
        ResultKt.throwOnFailure(obj);
        WebContentController controller = this.content.currentController();
        // With no current controller nothing is reloaded, and the lambda still completes with
        // Unit.
        if (controller != null) {
            WebContentController.reload(controller, null, 3);
        }
        return Unit.INSTANCE;
    }
}
