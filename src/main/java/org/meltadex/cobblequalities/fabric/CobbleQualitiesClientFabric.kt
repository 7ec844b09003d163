/*
 * On client start, installs a ShiftCheck into ShiftCheckProvider. Code querying the provider then
 * gets the live shift-key state from ClientUtils.
 */
package org.meltadex.cobblequalities.fabric

import net.fabricmc.api.ClientModInitializer
import org.meltadex.cobblequalities.common.interfaces.ShiftCheck
import org.meltadex.cobblequalities.common.interfaces.ShiftCheckProvider
import org.meltadex.cobblequalities.common.utils.ClientUtils

object CobbleQualitiesClientFabric : ClientModInitializer {

    override fun onInitializeClient() {
        ShiftCheckProvider.setShiftCheck(object : ShiftCheck {
            // Delegates on each call rather than caching, so the value is always current.
            override fun isShiftDown() = ClientUtils.isShiftDown()
        })
    }
}
