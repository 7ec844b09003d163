// Stand-in for Minecraft 1.21 under its Mojang names, as the NeoForge code calls it: GameRules, laid onto the
// same stand-in types as class_1928. Not the real game.
package net.minecraft.world.level

import net.minecraft.class_1928

object GameRules {
    fun <T> register(name: String, category: class_1928.class_5198, type: class_1928.class_4314<T>) =
        class_1928.register(name, category, type)

    object Category {
        val MISC = class_1928.class_5198.field_24100
    }

    object BooleanValue {
        fun create(default: Boolean) = class_1928.booleanRule(default)
    }
}
