// Stand-in for Architectury API (no registry serves it): an entry of a DeferredRegister. Not the real library.
package dev.architectury.registry.registries

import net.minecraft.class_2960

class RegistrySupplier<T>(val id: class_2960) {
    internal var value: T? = null

    fun get(): T = value ?: throw IllegalStateException("Registry entry $id is not registered yet")
}
