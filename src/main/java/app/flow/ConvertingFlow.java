/*
 * Adapts an upstream flow by collecting it through a collector chosen by kind, which forwards to
 * the collector given to collect.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import web.content.viewmodel.ControllerEventCollector;
import web.content.viewmodel.ControllerEventFlow;

/**
 * Kind 0 takes any Flow as upstream and any other kind casts it to ControllerEventFlow, so a
 * mismatched upstream fails with ClassCastException when collected.
 */
public final class ConvertingFlow implements Flow {
    public final int kind;
    public final Flow upstream;

    public ConvertingFlow(Flow upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // Only kind 0 is singled out, and every other value takes the ControllerEventFlow branch.
        switch (this.kind) {
            case 0: {
                Object result = this.upstream.collect(new ConvertingCollector<>(collector), continuation);
                // The suspension marker is passed on unchanged so the caller suspends; a finished
                // collect yields Unit.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            default: {
                Object result = ((ControllerEventFlow) this.upstream).collect(new ControllerEventCollector<>(collector), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
        }
    }
}
