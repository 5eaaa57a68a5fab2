/*
 * Supplies an object chosen by kind on each invoke call: a new WebContentCache for 0, the global
 * SharedPreferences for 1, and a new LocalStore for any other value.
 */
package app.di;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import store.LocalStore;
import web.content.viewmodel.WebContentCache;

public final class ProviderFactory implements Function0 {
    public final int kind;

    public ProviderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new WebContentCache();
            case 1:
                SharedPreferences globalPreferences = AppPreferences.getGlobalPreferences();
                // Throws if getGlobalPreferences returns null, instead of passing null on to the
                // caller.
                Intrinsics.checkNotNullExpressionValue(globalPreferences, "getGlobalPreferences(...)");
                return globalPreferences;
            default:
                return new LocalStore();
        }
    }
}
