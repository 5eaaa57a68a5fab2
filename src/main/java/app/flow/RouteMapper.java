/*
 * Single-argument function whose behaviour, and the meaning of first and second, depend on kind.
 * Kind 0 turns a path into a Link resolved against a base URI, and every other kind builds a
 * ContentView for a WebContentController through a host's content factory.
 */
package app.flow;

import java.net.URI;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import ui.ContentView;
import web.content.viewmodel.WebContentController;
import web.content.viewmodel.WebContentHost;
import web.content.viewmodel.WebContentLambda;

public final class RouteMapper implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public RouteMapper(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p) {
        switch (this.kind) {
            case 0: {
                String baseUri = (String) this.first;
                String defaultTitle = (String) this.second;
                String path = (String) p;
                // Example: a base ending in /a/b and the path c?x=1 resolve to /a/c?x=1 before
                // parsing, while an absolute path replaces the base. URI.create throws
                // IllegalArgumentException on a malformed base.
                Link absUri = Link.Companion.parse(URI.create(baseUri).resolve(path).toString());
                String title = absUri.title;
                // The parsed Link is copied field by field, changing only the title, which falls
                // back to defaultTitle when parsing gave none.
                return new Link(absUri.type, absUri.external, absUri.url, absUri.module, absUri.params, title == null ? defaultTitle : title, absUri.subtitle, absUri.tags, absUri.icon, absUri.badge, absUri.selected, absUri.modal, absUri.target);
            }
            default: {
                WebContentHost host = (WebContentHost) this.first;
                CoroutineScope scope = (CoroutineScope) this.second;
                WebContentController controller = (WebContentController) p;
                Intrinsics.checkNotNullParameter(controller, "it");
                // The scope from construction goes to the factory along with a WebContentLambda
                // that wraps the controller, and the result is cast to ContentView.
                return (ContentView) host.contentFactory.invoke(scope, new WebContentLambda(controller, 0));
            }
        }
    }
}
