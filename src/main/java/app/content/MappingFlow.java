/*
 * Wraps an upstream flow and, on collect, passes the downstream collector through a wrapper chosen
 * by kind, so one class serves several mapping operators.
 */
package app.content;

import app.flow.SharedEventCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharedFlow;

import web.content.viewmodel.ControllerStateCollector;

/**
 * Kinds 0 to 2 wrap upstream in a per-kind collector. Any other kind requires upstream to be an
 * SharedFlow.
 */
public final class MappingFlow implements Flow {
    public final int kind;
    public final Flow upstream;

    public MappingFlow(Flow upstream, int kind) {
        this.kind = kind;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        // kind is fixed at construction, so every collection of one instance takes the same
        // branch.
        switch (this.kind) {
            case 0: {
                Object result = this.upstream.collect(new ContentStateCollector<>(collector), continuation);
                // The suspension marker is passed on unchanged so the caller's coroutine suspends;
                // any other result means collection finished and becomes Unit.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 1: {
                Object result = this.upstream.collect(new ContentTabCollector<>(collector), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 2: {
                Object result = this.upstream.collect(new ControllerStateCollector<>(collector), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            default:
                ((SharedFlow) this.upstream).collect(new SharedEventCollector<>(collector), continuation);
                // A shared flow never completes normally, so its collect only suspends or throws;
                // its result is discarded and the marker is returned in every case.
                return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
    }
}
