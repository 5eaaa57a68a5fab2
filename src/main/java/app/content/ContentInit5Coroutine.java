/*
 * Decides, each time it runs, whether the current web controller should reload after the selected
 * tab changes. It reads the selected index from the view model state, looks that index up in the
 * content's tab list, and reloads only through the controller returned by currentController.
 */
package app.content;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import web.content.viewmodel.WebContentController;

/**
 * The androidx.lifecycle.ViewModel argument passed to invoke is not used by invokeSuspend.
 */
@DebugMetadata(c = "welbemex.kurogo.content.Multi2$init$5", f = "Multi2.kt", l = {}, m = "invokeSuspend")
public final class ContentInit5Coroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Multi2 content;

    public ContentInit5Coroutine(Multi2 content, Continuation<? super ContentInit5Coroutine> continuation) {
        super(2, (Continuation) continuation);
        this.content = content;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ContentInit5Coroutine(this.content, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ContentInit5Coroutine) (Object) create((androidx.lifecycle.ViewModel) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // keepContent starts true and is cleared when the tab is missing or not persistent, so
        // only a persistent tab keeps it true.
        boolean keepContent = true;
        ResultKt.throwOnFailure(obj);
        // An index out of range gives a null tab, which counts as non-persistent.
        Multi2.Tab tab = CollectionsKt.getOrNull(this.content.tabs, this.content.viewModel.state.getValue().selectedIndex);
        if (tab == null || !tab.persistent) {
            keepContent = false;
        }
        WebContentController controller = this.content.currentController();
        if (controller != null) {
            // Reload only when the selected tab is not persistent and the page asks for it
            if (keepContent || controller.state.page == null || !controller.state.page.reloadOnTabChange) {
                // Setting the local controller to null is how the skip is expressed, so the null
                // check below is the reload decision. Example: a non-persistent tab whose page has
                // reloadOnTabChange true keeps the controller and reloads. A persistent tab, or a
                // page that is null, never reloads.
                controller = null;
            }
            if (controller != null) {
                WebContentController.reload(controller, null, 3);
            }
        }
        return Unit.INSTANCE;
    }
}
