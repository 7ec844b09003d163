// Stand-in for NeoForge's event bus (no registry serves it): listeners typed by their event class. Not the real library.
package net.neoforged.bus.api

class IEventBus {
    private val listeners = mutableListOf<Pair<Class<*>, (Any) -> Unit>>()

    inline fun <reified T : Any> addListener(noinline listener: (T) -> Unit) = addListener(T::class.java, listener)

    fun <T : Any> addListener(type: Class<T>, listener: (T) -> Unit) {
        listeners += type to { event -> listener(type.cast(event)) }
    }

    /** Hands the event to each listener of its type. */
    fun <T : Any> post(event: T): T = event.also { e -> listeners.filter { it.first.isInstance(e) }.forEach { it.second(e) } }
}
