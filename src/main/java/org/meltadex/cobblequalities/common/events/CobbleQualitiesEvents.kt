/*
 * Publishes the shared event channels for shiny shard uses and scale change item uses, each as a
 * Pre and Post pair.
 */
package org.meltadex.cobblequalities.common.events

import com.cobblemon.mod.common.api.reactive.CancelableObservable
import com.cobblemon.mod.common.api.reactive.EventObservable

import kotlin.jvm.JvmField

import org.meltadex.cobblequalities.common.events.usage.ScaleChangeUse
import org.meltadex.cobblequalities.common.events.usage.ShinyShardUse

@Suppress("UNUSED")
object CobbleQualitiesEvents {
    @JvmField
    val SHINY_SHARD_USE_PRE = CancelableObservable<ShinyShardUse.Pre>()

    /**
     * Post channels only notify and cannot be canceled.
     */
    @JvmField
    val SHINY_SHARD_USE_POST = EventObservable<ShinyShardUse.Post>()

    @JvmField
    val SCALE_CHANGE_USE_PRE = CancelableObservable<ScaleChangeUse.Pre>()

    @JvmField
    val SCALE_CHANGE_USE_POST = EventObservable<ScaleChangeUse.Post>()
}
