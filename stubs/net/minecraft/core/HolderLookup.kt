// Stand-in for Minecraft 1.21 under its Mojang names, as the NeoForge code calls it: HolderLookup.Provider, laid
// onto the stand-in class_7225.class_7874. Not the real game.
package net.minecraft.core

import net.minecraft.class_7225

interface HolderLookup {
    interface Provider : class_7225.class_7874
}
