/*
 * Registers the boolean toggleShinyDrops gamerule in the MISC category with a default of true, and
 * stores its key in CobbleQualitiesGamerules for common code to read.
 */
package org.meltadex.cobblequalities.forge.gamerules

import net.minecraft.world.level.GameRules

import org.meltadex.cobblequalities.common.gamerules.CobbleQualitiesGamerules

class ModGameRulesRegistry() {
    init {
        // Registering the Toggle Shiny Drops Gamerule
        CobbleQualitiesGamerules.TOGGLE_SHINY_DROPS = GameRules.register("toggleShinyDrops",
            GameRules.Category.MISC,
            GameRules.BooleanValue.create(true))
    }
}
