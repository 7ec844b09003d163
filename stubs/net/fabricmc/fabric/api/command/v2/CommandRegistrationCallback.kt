// Stand-in for Fabric API (no registry serves it): the event fired when a server registers its commands.
// Not the real library.
package net.fabricmc.fabric.api.command.v2

import com.mojang.brigadier.CommandDispatcher
import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_7225

fun interface CommandRegistrationCallback {
    fun register(dispatcher: CommandDispatcher<class_2168>, registryAccess: class_7225.class_7874, environment: class_2170.class_5364)

    companion object {
        @JvmField
        val EVENT = Event<CommandRegistrationCallback> { listeners ->
            CommandRegistrationCallback { dispatcher, access, environment ->
                listeners.forEach { it.register(dispatcher, access, environment) }
            }
        }
    }
}
