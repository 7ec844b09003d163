// Stand-in for Cobblemon (no registry serves it): a Pokémon out in a level, and the player who killed it.
// Not the real mod.
package com.cobblemon.mod.common.entity.pokemon

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1297
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_2338

class PokemonEntity(level: class_1937, val pokemon: Pokemon, position: class_2338, private val killer: class_1657?) :
    class_1297(level, pokemon.species.name, position) {
    init {
        pokemon.entity = this
    }

    fun getKiller() = killer

    /** The entity that last attacked it: here its killer. */
    fun method_49107(): class_1297? = killer
}
