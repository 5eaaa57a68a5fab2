/*
 * Runs one script in the navigator currently bound to a controller's web view model. It never
 * suspends, so a single invokeSuspend finishes it, and invoke makes a fresh copy through create
 * first.
 */
package web.content.viewmodel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import web.content.browser.BrowserControl;

/**
 * Runs the script in the controller's web view; with no web view bound the script is dropped.
 */
public final class EvaluateJsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebContentController controller;
    public final String js;

    public EvaluateJsCoroutine(WebContentController controller, String js, Continuation<? super EvaluateJsCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.controller = controller;
        this.js = js;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The first argument is ignored, and every copy targets the same controller and script.
        return (Continuation<Unit>) (Continuation) new EvaluateJsCoroutine(this.controller, this.js, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EvaluateJsCoroutine) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Read once at run time, so a navigator bound after this point never gets the script and
        // nothing waits for one.
        BrowserControl navigator = this.controller.getViewModel().getViewModel().getNavigator().getValue();
        if (navigator != null) {
            navigator.evaluateJavascript(this.js);
        }
        return Unit.INSTANCE;
    }
}
