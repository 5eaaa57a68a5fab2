/*
 * Adapters that pass each value downstream one for one, either unchanged or as a bare Unit signal.
 */
package app.flow

import kotlinx.coroutines.flow.FlowCollector

/** Hands each shared event on as it is. */
class SharedEventCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(value)
}

/** Turns each value into a Unit signal. */
class ConvertingCollector<T>(private val downstream: FlowCollector<Unit>) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(Unit)
}
