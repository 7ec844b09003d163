/*
 * Declares the mod's creative inventory tab through an Architectury deferred register. The tab's
 * icon and entries come from CobbleQualitiesItems suppliers. Because they sit inside lambdas, they
 * are resolved when the game builds the tab, not when this object loads. register() hands the
 * deferred entries to the game.
 */
package org.meltadex.cobblequalities.common.tabs

import dev.architectury.registry.CreativeTabRegistry
import dev.architectury.registry.registries.DeferredRegister
import dev.architectury.registry.registries.RegistrySupplier
import net.minecraft.class_1761
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_7924
import org.meltadex.cobblequalities.common.CobbleQualities
import org.meltadex.cobblequalities.common.items.CobbleQualitiesItems

object CobbleQualitiesTabs {
    val TABS: DeferredRegister<class_1761> = DeferredRegister.create(CobbleQualities.MOD_ID, class_7924.field_44688)

    /**
     * This supplier lambda runs when the deferred register performs registration, not at
     * declaration.
     */
    val MAIN: RegistrySupplier<class_1761> = TABS.register("main") {
        CreativeTabRegistry.create { builder ->
            builder.method_47321(class_2561.method_43471("itemGroup.cobblequalities.main"))
            // The icon stack is built lazily, so SHINY_SHARD.get() is only called once the tab is
            // displayed.
            builder.method_47320 { class_1799(CobbleQualitiesItems.SHINY_SHARD.get()) }
            // Entries appear in the tab in this order. A new item shows up only if a line is added
            // here.
            builder.method_47317 { _, output ->
                output.method_45421(CobbleQualitiesItems.SHINY_PIECE.get())
                output.method_45421(CobbleQualitiesItems.SHINY_SHARD.get())
                output.method_45421(CobbleQualitiesItems.GROWTH_RESET_CAPSULE.get())
                output.method_45421(CobbleQualitiesItems.GROWTH_CAPSULE_XS.get())
                output.method_45421(CobbleQualitiesItems.GROWTH_CAPSULE_S.get())
                output.method_45421(CobbleQualitiesItems.GROWTH_CAPSULE_M.get())
                output.method_45421(CobbleQualitiesItems.GROWTH_CAPSULE_L.get())
                output.method_45421(CobbleQualitiesItems.GROWTH_CAPSULE_XL.get())
                output.method_45421(CobbleQualitiesItems.PORTA_PC.get())
                output.method_45421(CobbleQualitiesItems.PORTA_HEALER.get())
            }
        }
    }

    fun register() {
        // The Fabric initializer calls this right after CobbleQualitiesItems.register().
        TABS.register()
        CobbleQualities.logger.info("CobbleQualities creative tabs registered!")
    }
}
