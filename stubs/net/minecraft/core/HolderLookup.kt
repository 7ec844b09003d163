// Stand-in for Minecraft 1.21 under its Mojang names: HolderLookup.Provider, the type of the NeoForge command
// event's build context, laid onto the stand-in class_7225.class_7874. Not the real game.
package net.minecraft.core

import net.minecraft.class_7225

interface HolderLookup {
    interface Provider : class_7225.class_7874
}
