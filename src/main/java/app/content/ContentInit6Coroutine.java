/*
 * Runs a JavaScript string against the current web controller of the Multi2 given to the
 * constructor. create stores the string in js on a new instance, and invoke casts its first
 * argument to String and runs invokeSuspend at once. invokeSuspend hands the script to an
 * EvaluateJsCoroutine launched on the controller's own scope instead of evaluating it inline.
 */
package app.content;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import web.content.viewmodel.EvaluateJsCoroutine;
import web.content.viewmodel.WebContentController;

@DebugMetadata(c = "welbemex.kurogo.content.Multi2$init$6", f = "Multi2.kt", l = {}, m = "invokeSuspend")
public final class ContentInit6Coroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Holds the script passed to create. Each invoke call gets its own instance, so concurrent calls
    // never share it.
    public Object js;
    public final Multi2 content;

    public ContentInit6Coroutine(Multi2 content, Continuation<? super ContentInit6Coroutine> continuation) {
        super(2, (Continuation) continuation);
        this.content = content;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        ContentInit6Coroutine contentInit6Coroutine = new ContentInit6Coroutine(this.content, (Continuation) continuation);
        contentInit6Coroutine.js = obj;
        return (Continuation<Unit>) (Continuation) contentInit6Coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ContentInit6Coroutine) (Object) create((String) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String js = (String) this.js;
        WebContentController controller = this.content.currentController();
        if (controller != null) {
            // A null script fails here with an exception, but only when a controller exists; with
            // no controller the script is dropped unchecked.
            Intrinsics.checkNotNullParameter(js, "js");
            // launch returns without waiting, so this lambda completes with Unit before the script
            // has run, and the evaluation lives in controller.scope rather than in the caller's
            // coroutine.
            BuildersKt.launch(controller.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EvaluateJsCoroutine(controller, js, null));
        }
        return Unit.INSTANCE;
    }
}
