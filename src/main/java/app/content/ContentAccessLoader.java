/*
 * Collects the view model's networkStatus through MappingFlow kind 0 and emits every result into
 * the LiveDataScope for as long as that flow runs. invoke goes through create, which builds a
 * fresh instance holding the view model and the scope, and then runs invokeSuspend on that
 * instance, so each run starts at label 0.
 */
package app.content;

import androidx.lifecycle.LiveDataScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The block of ContentViewModel.contentAccess: emits whether the content can be reached for
 * each network state, for as long as the live data is observed.
 */
public final class ContentAccessLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set to 1 before collecting, so a resume after suspension skips the collection and returns
     * Unit.
     */
    public int label;
    /**
     * The LiveDataScope given to create; invokeSuspend casts it back and emits into it.
     */
    public Object scope;
    public final ContentViewModel viewModel;

    public ContentAccessLoader(ContentViewModel viewModel, Continuation<? super ContentAccessLoader> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        ContentAccessLoader contentAccessLoader = new ContentAccessLoader(this.viewModel, (Continuation) continuation);
        contentAccessLoader.scope = obj;
        return (Continuation<Unit>) (Continuation) contentAccessLoader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ContentAccessLoader) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure that the block is resumed with.
        ResultKt.throwOnFailure(obj);
        if (this.label == 0) {
            this.label = 1;
            LiveDataScope scope = (LiveDataScope) this.scope;
            // MappingFlow kind 0 turns each network state into the access state.
            if (new MappingFlow(this.viewModel.networkStatus, 0).collect(scope::emit, this) == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            }
        }
        return Unit.INSTANCE;
    }
}
