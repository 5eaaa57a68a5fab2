package app.content;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;

import welbemex.kurogo.R;

import network.NetworkState;
import resources.ResourceProvider;

public final class ContentViewModel extends androidx.lifecycle.v0_2 {
    public final Flow<NetworkState> networkStatus;
    public final Q4.f_2 scope;
    public final androidx.lifecycle.W_2<Boolean> loading;
    public final androidx.lifecycle.j_2 contentAccess;
    public final String contentAccessMessage;
    public final O4.d0_2 events;

    public ContentViewModel(O4.c_2 networkStatus, ResourceProvider resourceProvider, Q4.f_2 scope) {
        // Only networkStatus and resourceProvider are null-checked; scope is not.
        Intrinsics.checkNotNullParameter(networkStatus, "networkStatus");
        Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
        this.networkStatus = networkStatus;
        this.scope = scope;
        // Loading starts false until something sets it.
        this.loading = new androidx.lifecycle.W_2<>(Boolean.FALSE);
        ContentAccessLoader loader = new ContentAccessLoader(this, null);
        this.contentAccess = androidx.lifecycle.l_2.a(s4.i_2.d, loader);
        // Resolved once at construction; the field does not follow later resource changes.
        this.contentAccessMessage = resourceProvider.getString(R.string.contentaccess);
        this.events = O4.f0_2.b(7);
    }
}
