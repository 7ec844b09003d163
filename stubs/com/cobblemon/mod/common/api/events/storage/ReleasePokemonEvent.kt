// Stand-in for Cobblemon (no registry serves it): a player has released a Pokémon. Not the real mod.
package com.cobblemon.mod.common.api.events.storage

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_3222

class ReleasePokemonEvent(val player: class_3222, val pokemon: Pokemon)
