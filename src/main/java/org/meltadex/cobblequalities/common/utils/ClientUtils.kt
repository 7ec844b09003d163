package org.meltadex.cobblequalities.common.utils

import net.minecraft.class_437

/**
 * A collection of methods available  in the client sided context.
 *
 */
object ClientUtils {

    /**
     * Reads live keyboard state, so it must only be called from the client.
     */
    @JvmStatic
    fun isShiftDown(): Boolean {
        return class_437.method_25442()
    }
}
