// Stand-in for Cobblemon (no registry serves it): an item used on a chosen Pokémon. Not the real mod.
package com.cobblemon.mod.common.api.item

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1271
import net.minecraft.class_1799
import net.minecraft.class_3222

interface PokemonSelectingItem {
    val bagItem: Any?

    fun canUseOnPokemon(stack: class_1799, pokemon: Pokemon): Boolean

    fun applyToPokemon(player: class_3222, stack: class_1799, pokemon: Pokemon): class_1271<class_1799>?
}
