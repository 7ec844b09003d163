// Stand-in for Cobblemon (no registry serves it): the links that let a player work on a PC. Not the real mod.
package com.cobblemon.mod.common.api.storage.pc.link

import com.cobblemon.mod.common.api.storage.pc.PCStore
import java.util.UUID
import net.minecraft.class_3222

open class PCLink(val pc: PCStore, val playerID: UUID) {
    open fun isPermitted(player: class_3222) = player.method_5667() == playerID
}

object PCLinkManager {
    val links = HashMap<UUID, PCLink>()

    fun addLink(link: PCLink) { links[link.playerID] = link }
}
