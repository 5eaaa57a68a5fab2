/*
 * Connectivity states; ContentStateCollector counts only Connected as reachable.
 */
package network

enum class NetworkState { Connected, Disconnected }
