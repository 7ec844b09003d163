// Stand-in for Cobblemon (no registry serves it): its storage of parties and PCs, its battle registry, sounds and
// blocks. Not the real mod.
package com.cobblemon.mod.common

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore
import com.cobblemon.mod.common.api.storage.pc.PCStore
import com.cobblemon.mod.common.block.entity.PCBlockEntity
import java.util.UUID
import net.minecraft.class_2248
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3414

object Cobblemon {
    val storage = PokemonStoreManager()
    val battleRegistry = BattleRegistry()
}

/** A party of six and a PC for each player. */
class PokemonStoreManager {
    private val parties = HashMap<UUID, PlayerPartyStore>()
    private val pcs = HashMap<UUID, PCStore>()

    fun getParty(player: class_3222) = parties.getOrPut(player.method_5667()) { PlayerPartyStore(player.method_5667()) }
    fun getPC(player: class_3222) = pcs.getOrPut(player.method_5667()) { PCStore(player.method_5667()) }
    fun getPCForPlayer(player: class_3222, pcBlockEntity: PCBlockEntity): PCStore? = getPC(player)
}

/** The battles players are in; the host puts a player into one and takes him out. */
class BattleRegistry {
    private val battles = HashMap<UUID, PokemonBattle>()

    fun getBattleByParticipatingPlayer(player: class_3222) = battles[player.method_5667()]

    fun setInBattle(player: class_3222, inBattle: Boolean) {
        if (inBattle) battles[player.method_5667()] = PokemonBattle(player.method_5667()) else battles.remove(player.method_5667())
    }
}

class PokemonBattle(val player: UUID)

object CobblemonSounds {
    val ITEM_USE = class_3414(class_2960("cobblemon", "item.use"))
    val HEALING_MACHINE_ACTIVE = class_3414(class_2960("cobblemon", "healing_machine.active"))
    val PC_ON = class_3414(class_2960("cobblemon", "pc.on"))
}

object CobblemonBlocks {
    val PC = class_2248()
}
