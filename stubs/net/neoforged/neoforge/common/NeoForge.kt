// Stand-in for NeoForge (no registry serves it): the game-wide event bus. Not the real library.
package net.neoforged.neoforge.common

import net.neoforged.bus.api.IEventBus

object NeoForge {
    @JvmField
    val EVENT_BUS = IEventBus()
}
