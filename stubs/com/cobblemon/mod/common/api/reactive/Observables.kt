// Stand-in for Cobblemon (no registry serves it): observables that hand each emitted event to their subscribers.
// Not the real mod.
package com.cobblemon.mod.common.api.reactive

import com.cobblemon.mod.common.api.events.Cancelable

interface Observable<T> {
    fun subscribe(handler: (T) -> Unit)
}

open class EventObservable<T> : Observable<T> {
    private val handlers = mutableListOf<(T) -> Unit>()

    override fun subscribe(handler: (T) -> Unit) { handlers += handler }

    fun emit(event: T) = handlers.toList().forEach { it(event) }
}

class CancelableObservable<T : Cancelable> : EventObservable<T>()
