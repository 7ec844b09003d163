// Stand-in for Cobblemon (no registry serves it): tells a player's client to open a PC; the client records it.
// Not the real mod.
package com.cobblemon.mod.common.net.messages.client.storage.pc

import com.cobblemon.mod.common.api.storage.pc.PCStore
import net.minecraft.class_3222

class OpenPCPacket(val pc: PCStore) {
    fun sendToPlayer(player: class_3222) { player.openedPcs += pc.uuid }
}
