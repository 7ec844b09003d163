package org.meltadex.cobblequalities.common.items

import dev.architectury.registry.registries.DeferredRegister
import dev.architectury.registry.registries.RegistrySupplier
import net.minecraft.class_1792
import net.minecraft.class_7924
import org.meltadex.cobblequalities.common.CobbleQualities
import org.meltadex.cobblequalities.common.items.consumable.GrowthCapsule
import org.meltadex.cobblequalities.common.items.consumable.ShinyShard
import org.meltadex.cobblequalities.common.items.utility.PortaHealer
import org.meltadex.cobblequalities.common.items.utility.PortaPc

object CobbleQualitiesItems {
    /**
     * Each id registered here becomes "cobblequalities:<id>", the full id the tests and the
     * creative tab look items up by.
     */
    val ITEMS: DeferredRegister<class_1792> = DeferredRegister.create(CobbleQualities.MOD_ID, class_7924.field_41197)

    /**
     * The ids of the shard and the piece are those the default loot pools name.
     */
    val SHINY_PIECE: RegistrySupplier<class_1792> = ITEMS.register("shinypiece") { class_1792(class_1792.class_1793()) }
    val SHINY_SHARD: RegistrySupplier<class_1792> = ITEMS.register("shinyshard") { ShinyShard(class_1792.class_1793()) }
    val PORTA_PC: RegistrySupplier<class_1792> = ITEMS.register("portapc") { PortaPc(class_1792.class_1793()) }
    val PORTA_HEALER: RegistrySupplier<class_1792> = ITEMS.register("portahealer") { PortaHealer(class_1792.class_1793()) }

    /**
     * A multiplier of -1.0 makes the reset capsule; each capsule has its own name and tooltip keys.
     */
    val GROWTH_RESET_CAPSULE: RegistrySupplier<class_1792> = capsule("growthcapsule_reset", -1.0f)
    /**
     * Multipliers apply to the original scale, not the current one. On a 1.00× Pokémon, XL then S
     * leaves 0.75×, not 1.75 × 0.75 = 1.31×. The tooltip shows 0.5 as "XS (50%)".
     */
    val GROWTH_CAPSULE_XS: RegistrySupplier<class_1792> = capsule("growthcapsule_xs", 0.5f)
    val GROWTH_CAPSULE_S: RegistrySupplier<class_1792> = capsule("growthcapsule_s", 0.75f)
    val GROWTH_CAPSULE_M: RegistrySupplier<class_1792> = capsule("growthcapsule_m", 1.25f)
    val GROWTH_CAPSULE_L: RegistrySupplier<class_1792> = capsule("growthcapsule_l", 1.5f)
    val GROWTH_CAPSULE_XL: RegistrySupplier<class_1792> = capsule("growthcapsule_xl", 1.75f)

    /**
     * The third argument is the key base, for example "cobblequalities.growthcapsule_xs", from
     * which each capsule's name and tooltip keys are built.
     */
    private fun capsule(id: String, multiplier: Float): RegistrySupplier<class_1792> =
        ITEMS.register(id) { GrowthCapsule(class_1792.class_1793(), multiplier, "${CobbleQualities.MOD_ID}.$id") }

    /**
     * Must run before the tabs register, since the tab contents read these suppliers.
     */
    fun register() {
        ITEMS.register()
        CobbleQualities.logger.info("CobbleQualities items registered!")
    }
}
