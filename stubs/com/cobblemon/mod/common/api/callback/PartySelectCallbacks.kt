// Stand-in for Cobblemon (no registry serves it): offering a player's client his party to choose from, and running
// the handler for the slot he answers with. Not the real mod.
package com.cobblemon.mod.common.api.callback

import com.cobblemon.mod.common.pokemon.Pokemon
import java.util.UUID
import net.minecraft.class_3222

object PartySelectCallbacks {
    /** The selection open on each player's client: each offered Pokémon and whether it may be chosen. */
    val open = HashMap<UUID, Selection>()

    class Selection(val slots: List<Pair<Pokemon, Boolean>>, val handler: (Pokemon) -> Unit)

    fun createFromPokemon(player: class_3222, pokemon: List<Pokemon>, canSelect: (Pokemon) -> Boolean, handler: (Pokemon) -> Unit) {
        open[player.method_5667()] = Selection(pokemon.map { it to canSelect(it) }, handler)
    }

    /** The client's answer: an allowed slot closes the selection and runs the handler; false otherwise. */
    fun select(player: class_3222, slot: Int): Boolean {
        val selection = open[player.method_5667()] ?: return false
        val (pokemon, allowed) = selection.slots.getOrNull(slot) ?: return false
        if (!allowed) return false
        open.remove(player.method_5667())
        selection.handler(pokemon)
        return true
    }
}
