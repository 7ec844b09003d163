// Stand-in for NeoForge's FML (no registry serves it): the container of the mod being constructed and its event
// bus. Not the real loader.
package net.neoforged.fml

import net.neoforged.bus.api.IEventBus

class ModContainer(val modId: String, val eventBus: IEventBus?)

class ModLoadingContext private constructor() {
    lateinit var activeContainer: ModContainer

    companion object {
        private val context = ModLoadingContext()

        fun get() = context
    }
}
