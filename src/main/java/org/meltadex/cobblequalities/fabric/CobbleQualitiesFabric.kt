/*
 * Acts as the Fabric entry point and wires up content in a fixed order. Items come first, then
 * creative tabs, then a command-registration listener, then the gamerule, and finally the shared
 * common initializer.
 */
package org.meltadex.cobblequalities.fabric

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import org.meltadex.cobblequalities.common.CobbleQualities
import org.meltadex.cobblequalities.common.commands.CommandRegistry
import org.meltadex.cobblequalities.common.items.CobbleQualitiesItems
import org.meltadex.cobblequalities.common.tabs.CobbleQualitiesTabs
import org.meltadex.cobblequalities.fabric.gamerules.ModGameRulesRegistry

object CobbleQualitiesFabric : ModInitializer {

    override fun onInitialize() {
        CobbleQualitiesItems.register()
        CobbleQualitiesTabs.register()

        // Commands are registered whenever Fabric fires this callback, not here. All three
        // arguments pass through unchanged.
        CommandRegistrationCallback.EVENT.register { dispatcher, registryAccess, environment ->
            CommandRegistry.registerCommands(dispatcher, registryAccess, environment)
        }

        // This is constructed only for its init block's side effect. The instance is discarded.
        ModGameRulesRegistry()
        CobbleQualities.commonInit()
    }
}
