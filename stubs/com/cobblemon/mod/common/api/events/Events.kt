// Stand-in for Cobblemon (no registry serves it): its events and cancelable events. Not the real mod.
package com.cobblemon.mod.common.api.events

import com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent
import com.cobblemon.mod.common.api.events.storage.ReleasePokemonEvent
import com.cobblemon.mod.common.api.reactive.EventObservable

abstract class Cancelable {
    var isCanceled = false
        private set

    fun cancel() { isCanceled = true }
}

object CobblemonEvents {
    @JvmField
    val POKEMON_FAINTED = EventObservable<PokemonFaintedEvent>()

    @JvmField
    val POKEMON_RELEASED_EVENT_POST = EventObservable<ReleasePokemonEvent>()
}
