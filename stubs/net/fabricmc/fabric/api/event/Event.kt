// Stand-in for Fabric API (no registry serves it): an event that listeners register with and its invoker calls.
// Not the real library.
package net.fabricmc.fabric.api.event

class Event<T>(private val invokerOf: (List<T>) -> T) {
    private val listeners = mutableListOf<T>()

    fun register(listener: T) { listeners += listener }

    /** Calls every registered listener. */
    fun invoker(): T = invokerOf(listeners)
}
