// Stand-in for Cobblemon (no registry serves it): a Pokémon, its species and labels; its owner is the player whose
// party store holds it. Not the real mod.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import java.util.UUID
import net.minecraft.class_1657
import net.minecraft.class_2487
import net.minecraft.class_2561

class Species(val name: String, val labels: Set<String> = emptySet())

class Pokemon(val species: Species) {
    var shiny = false
    var scaleModifier = 1.0f
    val persistentData = class_2487()
    var entity: PokemonEntity? = null
    val maxHealth = 20
    var currentHealth = maxHealth
    var npcOwned = false
    internal var store: PlayerPartyStore? = null

    fun getOwnerUUID(): UUID? = store?.playerUUID
    fun isPlayerOwned() = getOwnerUUID() != null
    fun isNPCOwned() = npcOwned
    fun isWild() = !isPlayerOwned() && !isNPCOwned()
    fun belongsTo(player: class_1657) = getOwnerUUID() == player.method_5667()
    fun getDisplayName() = class_2561.method_43470(species.name)
    /**
     * Only HP is restored in this stub, while Cobblemon's heal also clears status and restores
     * move PP.
     */
    fun heal() { currentHealth = maxHealth }
    fun isLegendary() = "legendary" in species.labels
    fun isMythical() = "mythical" in species.labels
    fun isUltraBeast() = "ultra_beast" in species.labels
}
