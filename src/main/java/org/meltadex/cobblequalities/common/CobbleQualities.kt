package org.meltadex.cobblequalities.common

import com.cobblemon.mod.common.api.reactive.Observable
import org.meltadex.cobblequalities.common.events.CobbleQualitiesEvents
import org.meltadex.cobblequalities.common.helpers.DropHelper
import org.meltadex.cobblequalities.common.managers.ConfigManager
import org.meltadex.cobblequalities.common.managers.LootPoolManager
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Entry point for Cobble Qualities mod.
 */
object CobbleQualities {

    /** Display name, also used as the logger name. */
    const val MOD_NAME = "Cobble Qualities"

    /** Mod namespace ID. */
    const val MOD_ID   = "cobblequalities"

    /** Logger instance using MOD_NAME. */
    val logger: Logger by lazy { LoggerFactory.getLogger(MOD_NAME) }

    /** Writes info message to log. */
    fun info(msg: String)  = logger.info(msg)

    /** Writes warning to log. */
    fun warn(msg: String)  = logger.warn(msg)

    /** Writes error to log. */
    fun error(msg: String) = logger.error(msg)

    /** Writes debug message to log (only if enabled). */
    fun debug(msg: String) {
        // The check skips the logger call entirely when debug output is off.
        if (logger.isDebugEnabled) logger.debug(msg)
    }

    /**
     * Loads configs, hooks events, and logs defined drop chance.
     */
    @Suppress("UNUSED_EXPRESSION")
    fun commonInit() {
        // Logged directly, not through info(), with the same result.
        logger.info("CobbleQualities initializing…")

        // Load configuration files
        ConfigManager.config
        // Touching each property is enough to load it, and both must be loaded before
        // DropHelper.init runs.
        LootPoolManager.lootPoolConfig

        // Post-load setup
        DropHelper.init()

        // Log current drop chance after loading loot configs
        val cfg      = LootPoolManager.lootPoolConfig
        // Chances are fractions, so the sum is scaled to a percentage; e.g. 0.01 + 0.05 + 0.1 +
        // 0.2 gives 36.
        val totalPct = (cfg.ultrarare.chance + cfg.rare.chance + cfg.uncommon.chance + cfg.common.chance) * 100
        logger.info("Loot config loaded – total drop chance: $totalPct%")

        // Subscribe to item usage events (handlers do nothing)
        CobbleQualitiesEvents.SHINY_SHARD_USE_POST.subscribe {  }
        // Subscribing with empty handlers keeps both events hooked without acting on them.
        CobbleQualitiesEvents.SCALE_CHANGE_USE_POST.subscribe { }

        logger.info("CobbleQualities ready!")
    }
}
