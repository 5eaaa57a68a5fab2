/*
 * Maps a finished authentication result to an optional error callback, so that only a failure
 * reports a string resource id to onError.
 */
package app.content;

import auth.AuthResult;
import auth.AuthState;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import welbemex.kurogo.R;

public final class ResultHandlerKt {
    public static final void handleResult(AuthState.Finished result, Function1<? super Integer, Unit> onError) {
        Intrinsics.checkNotNullParameter(result, "result");
        AuthResult status = result.status;
        if (Intrinsics.areEqual(status, AuthResult.Success.INSTANCE)) {
            return;
        }
        // Cancelled, Unchanged, LoggedIn, LoggedOut and Skipped end here silently, as Success does
        // above.
        if (!(Intrinsics.areEqual(status, AuthResult.Cancelled.INSTANCE) || Intrinsics.areEqual(status, AuthResult.Unchanged.INSTANCE) || Intrinsics.areEqual(status, AuthResult.LoggedIn.INSTANCE) || Intrinsics.areEqual(status, AuthResult.LoggedOut.INSTANCE) || Intrinsics.areEqual(status, AuthResult.Skipped.INSTANCE))) {
            if (!Intrinsics.areEqual(status, AuthResult.Failed.INSTANCE)) {
                // A status equal to none of the seven instances throws
                // NoWhenBranchMatchedException rather than being ignored.
                throw new NoWhenBranchMatchedException();
            }
            onError.invoke(Integer.valueOf(R.string.authentication_fail));
        }
    }
}
