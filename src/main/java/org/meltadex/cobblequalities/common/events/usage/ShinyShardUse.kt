/*
 * Carries the player, Pokémon and item stack for a shiny shard use.
 */
package org.meltadex.cobblequalities.common.events.usage

import com.cobblemon.mod.common.api.events.Cancelable
import com.cobblemon.mod.common.pokemon.Pokemon

import net.minecraft.class_1799
import net.minecraft.class_3222

sealed class ShinyShardUse {
    /**
     * Cancelable, so a subscriber can stop the use.
     */
    class Pre(
        val player: class_3222,
        val pokemon: Pokemon,
        val item: class_1799
    ) : Cancelable()

    /**
     * Same fields as Pre, but without cancellation.
     */
    class Post(
        val player: class_3222,
        val pokemon: Pokemon,
        val item: class_1799,
    )
}
