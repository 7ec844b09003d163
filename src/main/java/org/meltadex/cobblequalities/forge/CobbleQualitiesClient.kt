/*
 * Installs a ShiftCheck during client setup whose isShiftDown answer comes from ClientUtils, so
 * common code that asks ShiftCheckProvider gets the client's real key state.
 */
package org.meltadex.cobblequalities.forge

import net.neoforged.fml.ModLoadingContext
import net.neoforged.fml.common.Mod
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent

import org.meltadex.cobblequalities.common.interfaces.ShiftCheck
import org.meltadex.cobblequalities.common.interfaces.ShiftCheckProvider
import org.meltadex.cobblequalities.common.utils.ClientUtils

@Mod("cobblequalities")
class CobbleQualitiesClient {
    init {
        val eventBus = ModLoadingContext.get().activeContainer.eventBus
        // If the active container has no event bus, no listener is added and no ShiftCheck is set.
        eventBus?.addListener { event: FMLClientSetupEvent ->
            event.enqueueWork {
                ShiftCheckProvider.setShiftCheck(object : ShiftCheck {
                    override fun isShiftDown() = ClientUtils.isShiftDown()
                })
            }
        }
    }
}
