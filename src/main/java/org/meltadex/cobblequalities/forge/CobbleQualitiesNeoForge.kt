/*
 * Sets up the mod on NeoForge. At construction it registers the gamerule, items and creative tabs.
 * It then hooks common setup to run the shared CobbleQualities init, and hooks command
 * registration to the game event bus.
 */
package org.meltadex.cobblequalities.forge

import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.common.Mod
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.RegisterCommandsEvent

import org.meltadex.cobblequalities.common.CobbleQualities
import org.meltadex.cobblequalities.common.commands.CommandRegistry
import org.meltadex.cobblequalities.common.items.CobbleQualitiesItems
import org.meltadex.cobblequalities.common.tabs.CobbleQualitiesTabs
import org.meltadex.cobblequalities.forge.gamerules.ModGameRulesRegistry

@Mod("cobblequalities")
class CobbleQualitiesNeoForge (modBus: IEventBus) {
    init {
        ModGameRulesRegistry()
        CobbleQualitiesItems.register()
        CobbleQualitiesTabs.register()

        modBus.addListener { _: FMLCommonSetupEvent ->
            CobbleQualities.commonInit()
        }

        // Command registration listens on NeoForge.EVENT_BUS rather than the mod bus, because
        // RegisterCommandsEvent fires on the game bus each time the command tree is built.
        NeoForge.EVENT_BUS.addListener { e: RegisterCommandsEvent ->
            CommandRegistry.registerCommands(e.dispatcher, e.buildContext, e.commandSelection)
        }
    }
}
