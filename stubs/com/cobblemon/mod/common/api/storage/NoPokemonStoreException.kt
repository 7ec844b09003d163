// Stand-in for Cobblemon (no registry serves it): a player has no store of Pokémon. Not the real mod.
package com.cobblemon.mod.common.api.storage

class NoPokemonStoreException(message: String) : IllegalStateException(message)
