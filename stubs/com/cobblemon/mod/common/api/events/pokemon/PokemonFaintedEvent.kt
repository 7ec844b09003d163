// Stand-in for Cobblemon (no registry serves it): a Pokémon has fainted. Not the real mod.
package com.cobblemon.mod.common.api.events.pokemon

import com.cobblemon.mod.common.pokemon.Pokemon

class PokemonFaintedEvent(val pokemon: Pokemon)
