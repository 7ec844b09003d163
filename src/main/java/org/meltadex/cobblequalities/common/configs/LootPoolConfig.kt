/*
 * Holds the default four-tier loot table, read by Gson with each tier under its own JSON key.
 * Every tier pairs a chance with a list of item entries.
 */
package org.meltadex.cobblequalities.common.configs

import com.google.gson.annotations.SerializedName

/**
 * Default tier chances 0.01, 0.05, 0.15 and 0.79 add up to exactly 1.0.
 */
data class LootPoolConfig(
    @SerializedName("ultrarare")
    val ultrarare: LootPool = LootPool(
        chance = 0.01f,
        entries = listOf(LootEntryConfig("cobblequalities:shinyshard", 1, 10))
    ),

    @SerializedName("rare")
    val rare: LootPool = LootPool(
        chance = 0.05f,
        entries = listOf(LootEntryConfig("cobblequalities:shinypiece", 3, 8))
    ),

    @SerializedName("uncommon")
    val uncommon: LootPool = LootPool(
        chance = 0.15f,
        entries = listOf(LootEntryConfig("cobblequalities:shinypiece", 2, 6))
    ),

    @SerializedName("common")
    val common: LootPool = LootPool(
        chance = 0.79f,
        entries = listOf(LootEntryConfig("cobblequalities:shinypiece", 1, 4))
    )
) {
    data class LootPool(
        val chance: Float,
        val entries: List<LootEntryConfig>
    )

    /**
     * Fields are item id, amount and weight in that order, so the ultrarare default has amount 1
     * and weight 10.
     */
    data class LootEntryConfig(
        val item: String,
        val amount: Int,
        val weight: Int
    )
}
