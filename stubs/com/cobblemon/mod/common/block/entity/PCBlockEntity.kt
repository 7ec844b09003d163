// Stand-in for Cobblemon (no registry serves it): the block entity of a PC. Not the real mod.
package com.cobblemon.mod.common.block.entity

import net.minecraft.class_2338
import net.minecraft.class_2680

class PCBlockEntity(val pos: class_2338, val state: class_2680)
