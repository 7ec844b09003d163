package org.meltadex.cobblequalities.common.gamerules

import kotlin.jvm.JvmField
import net.minecraft.class_1928
import net.minecraft.class_1937

object CobbleQualitiesGamerules {
    // Assigned by the platform layer when it registers the gamerule. Nullable so the object can initialize
    // before the platform registers the gamerule; it must be set before any gamerule query happens.
    @JvmField
    var TOGGLE_SHINY_DROPS: class_1928.class_4313<class_1928.class_4310>? = null

    /**
     * Returns whether shiny drops are enabled on the given level.
     * If the gamerule key hasn't been registered by the platform, this will throw an IllegalStateException.
     */
    fun isShinyDropsEnabled(level: class_1937): Boolean {
        // Both event handlers call this, so a missing registration fails every shiny drop with
        // this exception rather than skipping silently.
        val key = TOGGLE_SHINY_DROPS
            ?: throw IllegalStateException("Gamerule key TOGGLE_SHINY_DROPS not registered by platform yet")
        return level.method_8450().method_8355(key)
    }
}
