// Stand-in for Architectury API (no registry serves it): entries made when their register registers them into the
// registry of its key. Not the real library.
package dev.architectury.registry.registries

import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_5321
import net.minecraft.class_7923

class DeferredRegister<T> private constructor(private val modId: String, private val key: class_5321<class_2378<T>>) {
    private val pending = mutableListOf<Pair<RegistrySupplier<out T>, () -> T>>()

    fun <R : T> register(name: String, supplier: () -> R): RegistrySupplier<R> =
        RegistrySupplier<R>(class_2960(modId, name)).also { pending += it to supplier }

    /** Makes every entry and puts it into the registry of this register's key. */
    fun register() {
        val registry = class_7923.byKey(key)
        for ((entry, supplier) in pending) {
            val value = supplier()
            registry.entries[entry.id] = value
            @Suppress("UNCHECKED_CAST")
            (entry as RegistrySupplier<T>).value = value
        }
    }

    companion object {
        fun <T> create(modId: String, key: class_5321<class_2378<T>>) = DeferredRegister(modId, key)
    }
}
