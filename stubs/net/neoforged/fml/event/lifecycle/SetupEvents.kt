// Stand-in for NeoForge's FML (no registry serves it): the setup events posted on a mod's event bus.
// Not the real loader.
package net.neoforged.fml.event.lifecycle

class FMLCommonSetupEvent

class FMLClientSetupEvent {
    val work = mutableListOf<Runnable>()

    /** The work runs once every listener of the event has run. */
    fun enqueueWork(work: Runnable) { this.work += work }
}
