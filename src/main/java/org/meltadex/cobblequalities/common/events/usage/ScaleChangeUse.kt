/*
 * Carries the data for a scale change item use, before and after it applies.
 */
package org.meltadex.cobblequalities.common.events.usage

import com.cobblemon.mod.common.api.events.Cancelable
import com.cobblemon.mod.common.pokemon.Pokemon

import net.minecraft.class_1799
import net.minecraft.class_3222

class ScaleChangeUse {
    /**
     * targetScale is var so subscribers can change the scale to apply.
     */
    class Pre(
        val player: class_3222,
        val pokemon: Pokemon,
        val item: class_1799,
        var targetScale: Float
    ) : Cancelable()

    /**
     * finalScale is read-only and reports the scale the use ended with.
     */
    class Post(
        val player: class_3222,
        val pokemon: Pokemon,
        val item: class_1799,
        val finalScale: Float
    )
}
