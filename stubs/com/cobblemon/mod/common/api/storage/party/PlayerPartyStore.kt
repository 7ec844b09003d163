// Stand-in for Cobblemon (no registry serves it): a player's party of six slots; a Pokémon in it is owned by him.
// Not the real mod.
package com.cobblemon.mod.common.api.storage.party

import com.cobblemon.mod.common.pokemon.Pokemon
import java.util.UUID

class PlayerPartyStore(val playerUUID: UUID) : Iterable<Pokemon> {
    private val slots = arrayOfNulls<Pokemon>(6)

    fun get(slot: Int) = slots.getOrNull(slot)
    fun size() = slots.size
    fun occupied() = slots.count { it != null }

    /** Puts the Pokémon into the first free slot; false when the party is full. */
    fun add(pokemon: Pokemon): Boolean {
        val slot = slots.indexOfFirst { it == null }
        if (slot < 0) return false
        slots[slot] = pokemon
        pokemon.store = this
        return true
    }

    fun remove(pokemon: Pokemon): Boolean {
        val slot = slots.indexOf(pokemon)
        if (slot < 0) return false
        slots[slot] = null
        pokemon.store = null
        return true
    }

    override fun iterator() = slots.filterNotNull().iterator()
}
