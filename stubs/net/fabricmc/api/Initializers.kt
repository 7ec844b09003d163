// Stand-in for Fabric Loader (no registry serves it): the entrypoint types a mod's fabric.mod.json names.
// Not the real loader.
package net.fabricmc.api

fun interface ModInitializer {
    fun onInitialize()
}

fun interface ClientModInitializer {
    fun onInitializeClient()
}
