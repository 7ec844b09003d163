package org.meltadex.cobblequalities.common.commands

import com.mojang.brigadier.CommandDispatcher
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_7225
import org.meltadex.cobblequalities.common.commands.utility.ReloadConfigsCommand

/**
 * Registers all mod commands with the server dispatcher.
 */
object CommandRegistry {

    /**
     * Registers every mod command on the given dispatcher.
     */
    fun registerCommands(
        dispatcher: CommandDispatcher<class_2168>,
        registryAccess: class_7225.class_7874,
        environment: class_2170.class_5364
    ) {
        // Utility commands
        ReloadConfigsCommand.register(dispatcher)
    }
}
