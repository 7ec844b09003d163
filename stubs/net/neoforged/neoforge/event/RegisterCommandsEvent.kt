// Stand-in for NeoForge (no registry serves it): the event posted when a server registers its commands.
// Not the real library.
package net.neoforged.neoforge.event

import com.mojang.brigadier.CommandDispatcher
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.core.HolderLookup

class RegisterCommandsEvent(
    val dispatcher: CommandDispatcher<class_2168>,
    val buildContext: HolderLookup.Provider,
    val commandSelection: class_2170.class_5364
)
