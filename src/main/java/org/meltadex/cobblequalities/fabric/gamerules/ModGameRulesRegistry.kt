/*
 * Registers a boolean gamerule that defaults to true and publishes its key through
 * CobbleQualitiesGamerules. Other code reads the rule's value via that shared key.
 */
package org.meltadex.cobblequalities.fabric.gamerules

import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry
import net.minecraft.class_1928
import org.meltadex.cobblequalities.common.gamerules.CobbleQualitiesGamerules

/**
 * CobbleQualities' custom gamerules.
 *
 * Registers the "toggleShinyDrops" gamerule on construction.
 */
class ModGameRulesRegistry {
    init {
        val toggleShinyDropsKey = GameRuleRegistry.register(
            "toggleShinyDrops",
            class_1928.class_5198.field_24100,
            GameRuleFactory.createBooleanRule(true)
        )

        // The key is available there only after construction, which the Fabric initializer
        // performs before commonInit.
        CobbleQualitiesGamerules.TOGGLE_SHINY_DROPS = toggleShinyDropsKey
    }
}
