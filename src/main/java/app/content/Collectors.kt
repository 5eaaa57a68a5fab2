/*
 * Adapters that turn each incoming value into exactly one downstream value, with no buffering or
 * filtering.
 */
package app.content

import kotlinx.coroutines.flow.FlowCollector
import network.NetworkState

/** Maps a network state to whether the content can be reached. */
class ContentStateCollector<T>(private val downstream: FlowCollector<Boolean>) : FlowCollector<T> {
    /**
     * Anything but Connected, including Disconnected, gives false.
     */
    override suspend fun emit(value: T) = downstream.emit(value == NetworkState.Connected)
}

/** Maps a tab to its content's view model. */
class ContentTabCollector<T : Multi2.Tab>(private val downstream: FlowCollector<Any>) : FlowCollector<T> {
    override suspend fun emit(value: T) = downstream.emit(value.controller.viewModel)
}
