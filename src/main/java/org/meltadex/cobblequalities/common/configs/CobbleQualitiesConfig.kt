package org.meltadex.cobblequalities.common.configs

/**
 * Root configuration model for CobbleQualities.
 *
 * Toggles for the Shiny Shard and Growth Capsule features.
 */
data class CobbleQualitiesConfig(

    /**
     * Allow the Shiny Shard item.
     */
    val allowShinyShard: Boolean = true,

    /**
     * Allow Shiny Shard usage on Legendaries.
     */
    val allowShardingLegends: Boolean = false,

    /**
     * Allow Shiny Shard usage on Mythicals.
     */
    val allowShardingMythics: Boolean = false,

    /**
     * Allow Shiny Shard usage on Ultra Beasts.
     */
    val allowShardingUBeasts: Boolean = false,

    /**
     * Allow the Growth Capsule item.
     */
    val allowGrowthCapsule: Boolean = true,

    /**
     * Allow usage of Growth Capsule on Legends.
     */
    val allowCapsuleLegends: Boolean = true,

    /**
     * Allow usage of Growth Capsule on Mythical Pokémon.
     */
    val allowCapsuleMythics: Boolean = true,

    /**
     * Allow usage of Growth Capsule on Ultra Beasts.
     */
    val allowCapsuleUBeasts: Boolean = true

)
