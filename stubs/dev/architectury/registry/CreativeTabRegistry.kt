// Stand-in for Architectury API (no registry serves it): creative tabs built through a builder. Not the real library.
package dev.architectury.registry

import net.minecraft.class_1761

object CreativeTabRegistry {
    fun create(callback: (class_1761.class_7913) -> Unit): class_1761 =
        class_1761.class_7913().also(callback).method_47324()
}
