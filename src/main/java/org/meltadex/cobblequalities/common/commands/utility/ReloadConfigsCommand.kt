package org.meltadex.cobblequalities.common.commands.utility

import com.mojang.brigadier.CommandDispatcher
import net.minecraft.class_124
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import net.minecraft.class_2583
import org.meltadex.cobblequalities.common.CobbleQualities
import org.meltadex.cobblequalities.common.managers.ConfigManager
import org.meltadex.cobblequalities.common.managers.LootPoolManager
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Op-level Brigadier command:
 * /cobblequalities reloadconfigs
 */
object ReloadConfigsCommand {

    private val logger: Logger = LoggerFactory.getLogger("cobblequalities.command.reloadconfigs")

    private const val COMMAND_NAME = "reloadconfigs"
    /**
     * Level 2 is the usual operator level for server commands.
     */
    private const val OP_LEVEL     = 2

    /**
     * Registers the command on the given dispatcher.
     */
    fun register(dispatcher: CommandDispatcher<class_2168>) {
        // Permission is checked on the root node, so every subcommand inherits the op requirement.
        dispatcher.register(
            class_2170.method_9247(CobbleQualities.MOD_ID)
                .requires { it.method_9259(OP_LEVEL) }
                .then(
                    class_2170.method_9247(COMMAND_NAME)
                        .executes { ctx -> executeReload(ctx.source) }
                )
        )
    }

    /**
     * Core execution: reload configs, log, and broadcast feedback.
     * @return 1 on success, 0 on failure
     */
    private fun executeReload(source: class_2168): Int {
        // Any exception from loading or feedback turns into the failure message and a zero result.
        return try {
            // — Reload both configs —
            ConfigManager.loadConfig()
            // The main config reloads before the loot pool; if it throws, the loot pool is not
            // reloaded and the catch path reports failure.
            LootPoolManager.loadLootPoolConfig()

            // — Determine who ran it (player name or console) —
            val senderName = try {
                // Reading the player name throws when the source has no player, as from the
                // console.
                source.method_9207().method_5477().string
            } catch (e: Exception) {
                // The fallback name is used for both the feedback text and the console log line.
                source.method_9214()
            }

            // — Compute total drop chance for feedback —
            val cfg      = LootPoolManager.lootPoolConfig
            // Summed fractions scaled to a percentage; chat shows two decimals, while the log
            // prints the raw double.
            val totalPct = (cfg.ultrarare.chance +
                    cfg.rare.chance +
                    cfg.uncommon.chance +
                    cfg.common.chance) * 100

            // — Broadcast success to all ops —
            source.method_9226(
                {
                    class_2561.method_43470("CobbleQualities configs reloaded by ")
                        .method_27696(class_2583.field_24360.method_10977(class_124.field_1060))
                        .method_10852(
                            class_2561.method_43470(senderName)
                                .method_27692(class_124.field_1075)
                        )
                        .method_10852(
                            class_2561.method_43470(" (total drop chance: ${"%.2f".format(totalPct)}%)")
                                .method_27692(class_124.field_1054)
                        )
                },
                true // broadcast to other ops
            )

            // — Log to server console —
            logger.info("Configs reloaded by $senderName – total drop chance: $totalPct%")

            // Brigadier treats the returned int as the command's result count.
            1 // success
        } catch (e: Exception) {
            // — Notify executor of failure and log stack trace —
            source.method_9213(
                class_2561.method_43470("Failed to reload CobbleQualities configs! See logs for details.")
                    .method_27692(class_124.field_1061)
            )
            // Passing the exception logs the full stack trace.
            logger.error("Failed to reload configs", e)
            0 // failure
        }
    }
}
