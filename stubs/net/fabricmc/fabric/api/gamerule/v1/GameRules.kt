// Stand-in for Fabric API (no registry serves it): registering game rules and making boolean rule types.
// Not the real library.
package net.fabricmc.fabric.api.gamerule.v1

import net.minecraft.class_1928

object GameRuleRegistry {
    fun <T> register(name: String, category: class_1928.class_5198, type: class_1928.class_4314<T>) =
        class_1928.register(name, category, type)
}

object GameRuleFactory {
    fun createBooleanRule(default: Boolean) = class_1928.booleanRule(default)
}
