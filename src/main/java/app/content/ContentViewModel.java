/*
 * View model for a content screen, with all of its state built in the constructor from an injected
 * network status flow, resource provider and coroutine scope.
 */
package app.content;

import androidx.lifecycle.CoroutineLiveDataKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import welbemex.kurogo.R;

import network.NetworkState;
import resources.ResourceProvider;

public final class ContentViewModel extends androidx.lifecycle.ViewModel {
    public final Flow<NetworkState> networkStatus;
    public final CoroutineScope scope;
    public final androidx.lifecycle.MutableLiveData<Boolean> loading;
    public final androidx.lifecycle.LiveData contentAccess;
    public final String contentAccessMessage;
    public final MutableSharedFlow events;

    public ContentViewModel(Flow<NetworkState> networkStatus, ResourceProvider resourceProvider, CoroutineScope scope) {
        Intrinsics.checkNotNullParameter(networkStatus, "networkStatus");
        Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
        this.networkStatus = networkStatus;
        this.scope = scope;
        // loading starts as false, so observers get a defined value before any work sets it.
        this.loading = new androidx.lifecycle.MutableLiveData<>(Boolean.FALSE);
        ContentAccessLoader loader = new ContentAccessLoader(this, null);
        // The liveData builder runs the loader only while contentAccess has an active observer,
        // and cancels it after DEFAULT_TIMEOUT without one. The loader is given this view model.
        this.contentAccess = CoroutineLiveDataKt.liveData(EmptyCoroutineContext.INSTANCE, CoroutineLiveDataKt.DEFAULT_TIMEOUT, loader);
        this.contentAccessMessage = resourceProvider.getString(R.string.contentaccess);
        // With no replay and no extra buffer, emit suspends until every current subscriber has
        // taken the event, and an event emitted while nobody subscribes is lost.
        this.events = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    }
}
