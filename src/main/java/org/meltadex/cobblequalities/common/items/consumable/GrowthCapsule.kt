package org.meltadex.cobblequalities.common.items.consumable

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.CobblemonSounds
import com.cobblemon.mod.common.api.callback.PartySelectCallbacks
import com.cobblemon.mod.common.api.item.PokemonSelectingItem
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.util.party

import kotlin.math.abs

import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_3218
import net.minecraft.class_3222

import org.meltadex.cobblequalities.common.CobbleQualities
import org.meltadex.cobblequalities.common.events.CobbleQualitiesEvents
import org.meltadex.cobblequalities.common.events.usage.ScaleChangeUse
import org.meltadex.cobblequalities.common.interfaces.ShiftCheckProvider
import org.meltadex.cobblequalities.common.managers.ConfigManager
import org.meltadex.cobblequalities.common.utils.chatLang
import org.meltadex.cobblequalities.common.utils.tooltipLang

/**
 * Unified Growth Capsule item.
 * Handles both scaling and reset functionality.
 *
 * When multiplier is -1.0, it acts as a RESET CAPSULE.
 * For all other multipliers, it acts as a GROWTH/SHRINK CAPSULE.
 */
open class GrowthCapsule(
    settings: class_1792.class_1793,
    private val targetMultiplier: Float, // -1.0f = reset, other = scale
    private val translationKeyOverride: String? = null
) : class_1792(settings), PokemonSelectingItem {

    companion object {
        const val TRANSLATION_KEY = "item.cobblequalities.growthcapsule"

        // Scale constraints (only used for growth mode)
        private const val MIN_SCALE = 0.25f
        /**
         * Final scales are always kept between 0.25 and 3.0 in growth mode. Reset mode restores
         * the stored original unclamped.
         */
        private const val MAX_SCALE = 3.0f

        // NBT key to store original scale
        private const val ORIGINAL_SCALE_NBT_KEY = "cobblequalities_original_scale"

        // Constants
        private const val RESET_MULTIPLIER = -1.0f
    }

    /**
     * Returning null means this item has no bag-item form.
     */
    override val bagItem = null

    /**
     * Extension function to get or generate the original scale of a Pokemon.
     * If no original scale is stored, it generates one and stores it.
     */
    private fun Pokemon.getOriginalScale(): Float {
        // The first capsule use records the scale at that moment, so every later capsule scales
        // from that value and never compounds.
        return if (this.persistentData.method_10545(ORIGINAL_SCALE_NBT_KEY)) {
            // Pokemon has already been processed by a capsule - get original scale
            this.persistentData.method_10583(ORIGINAL_SCALE_NBT_KEY)
        } else {
            // First time processing - store current scale as original
            this.persistentData.method_10548(ORIGINAL_SCALE_NBT_KEY, this.scaleModifier)
            this.scaleModifier
        }
    }

    /**
     * Main logic method - handles both growth and reset modes
     */
    override fun applyToPokemon(player: class_3222, stack: class_1799, pokemon: Pokemon): class_1271<class_1799> {
        if (!ConfigManager.config.allowGrowthCapsule) {
            player.method_43496(chatLang("shard_block").method_27692(class_124.field_1061))
            return class_1271.method_22431(stack)
        }

        val pokemonName = pokemon.getDisplayName()
        // This writes the original scale before the ownership and legend checks run, so a rejected
        // use still records it.
        val originalScale = pokemon.getOriginalScale() // This stores original scale if not already present
        val currentScale = pokemon.scaleModifier

        // Ownership guard
        if (!pokemon.belongsTo(player)) {
            return applyFailure(stack, player, chatLang("must_own_pokemon", pokemonName))
        }

        // Legendary / Mythic / Ultra Beast check
        val legendBlocked = !ConfigManager.config.allowCapsuleLegends && pokemon.isLegendary()
        val mythicBlocked = !ConfigManager.config.allowCapsuleMythics && pokemon.isMythical()
        val ubeastBlocked = !ConfigManager.config.allowCapsuleUBeasts && pokemon.isUltraBeast()
        if (legendBlocked || mythicBlocked || ubeastBlocked) {
            // This ownership test always passes, because unowned Pokémon are rejected above.
            if (pokemon.belongsTo(player)) {
                val messageKey = when {
                    legendBlocked -> "disabled_use_legend"
                    mythicBlocked -> "disabled_use_mythic"
                    ubeastBlocked -> "disabled_use_ubeast"
                    else -> "disabled_use"
                }
                return applyFailure(stack, player, chatLang(messageKey, pokemonName))
            }
        }

        // An exact float match on the sentinel -1.0 selects reset mode. Every other multiplier,
        // including negative ones, takes the growth path.
        if (targetMultiplier == RESET_MULTIPLIER) {
            // RESET MODE: Set to original scale
            if (currentScale == originalScale) {
                return applyFailure(stack, player, chatLang("already_original_size", pokemonName))
            }

            pokemon.scaleModifier = originalScale

            // Consume item & feedback
            if (!player.method_56992()) {
                stack.method_7934(1)
            }
            pokemon.entity?.method_5783(CobblemonSounds.ITEM_USE, 1F, 1F)

            player.method_43496(
                chatLang(
                    "scale_reset_success",
                    pokemonName,
                    class_2561.method_43470(String.format("%.2f×", originalScale)).method_27692(class_124.field_1065)
                )
            )
            return class_1271.method_22427(stack)

        } else {
            // GROWTH MODE: Apply multiplier based on original scale
            val newScale = (originalScale * targetMultiplier).coerceIn(MIN_SCALE, MAX_SCALE)

            // Check if already at this scale (with small tolerance for float comparison)
            if (abs(currentScale - newScale) < 0.01f) {
                return applyFailure(
                    stack, player, chatLang(
                        "already_this_size", pokemonName,
                        class_2561.method_43470(String.format("%.2f×", newScale)).method_27692(class_124.field_1065)
                    )
                )
            }

            val pre = ScaleChangeUse.Pre(player, pokemon, stack, newScale)
            var result: class_1271<class_1799> = class_1271.method_22431(stack)

            // The Pre event fires before anything is changed, so cancelling it leaves the scale
            // and the stack untouched.
            CobbleQualitiesEvents.SCALE_CHANGE_USE_PRE.emit(pre)

            if (pre.isCanceled) {
                player.method_43496(chatLang("cancelled").method_27692(class_124.field_1061))
            } else {
                // Event listeners may change targetScale, so the value is clamped again before it
                // is applied.
                val finalScale = pre.targetScale.coerceIn(MIN_SCALE, MAX_SCALE)
                pokemon.scaleModifier = finalScale
                // Consume item & feedback
                if (!player.method_56992()) {
                    stack.method_7934(1)
                }
                pokemon.entity?.method_5783(CobblemonSounds.ITEM_USE, 1F, 1F)

                CobbleQualitiesEvents.SCALE_CHANGE_USE_POST.emit(
                    ScaleChangeUse.Post(
                        player,
                        pokemon,
                        stack,
                        finalScale
                    )
                )

                player.method_43496(
                    chatLang(
                        "now_scaled_with_original",
                        pokemonName,
                        class_2561.method_43470(String.format("%.2f×", originalScale)).method_27692(class_124.field_1075),
                        class_2561.method_43470(String.format("%.2f×", finalScale)).method_27692(class_124.field_1065)
                    )
                )

                result = class_1271.method_22427(stack)
            }
            return result
        }
    }

    /**
     * Item use: opens the party selection on the server
     */
    override fun method_7836(
        world: class_1937,
        user: class_1657,
        hand: class_1268
    ): class_1271<class_1799> {
        // The stack is captured once and shared by both party-select callbacks.
        val stack = user.method_5998(hand)

        if (!ConfigManager.config.allowGrowthCapsule) {
            if (user is class_3222) user.method_43496(chatLang("disabled").method_27692(class_124.field_1061))
            return class_1271.method_22431(stack)
        }

        // Check if player is in battle, if so, prevent usage
        try {
            // The cast throws on a non-server player. That lands in the catch below, so
            // client-side use skips the battle check and carries on.
            val currentBattle = Cobblemon.battleRegistry.getBattleByParticipatingPlayer(user as class_3222)
            if (currentBattle != null) {
                user.method_43496(chatLang("in_battle").method_27692(class_124.field_1061))
                return class_1271.method_22431(stack)
            }
        } catch (e: Throwable) {
            // If battle system is not available or accessible, log and continue
            CobbleQualities.logger.debug("Could not check battle state: ${e.message}")
        }

        // On the logical server we open the GUI so the player can choose a Pokémon
        if (world is class_3218 && user is class_3222) {
            val party = user.party().toList()

            // Use PartySelectCallbacks.createFromPokemon with direct logic handling
            PartySelectCallbacks.createFromPokemon(
                player = user,
                pokemon = party,
                canSelect = { pokemon -> canUseOnPokemon(stack, pokemon) },
                handler = { pokemon -> applyToPokemon(user, stack, pokemon) }
            )
            // The GUI only opens here. The item is consumed later, in applyToPokemon, when a
            // Pokémon is chosen.
            return class_1271.method_22427(stack)
        }

        // Client side
        return class_1271.method_22427(stack)
    }

    /**
     * Can the capsule be used on the given Pokemon?
     */
    override fun canUseOnPokemon(stack: class_1799, pokemon: Pokemon): Boolean {
        // Check if Growth Capsules are disabled in config
        if (!ConfigManager.config.allowGrowthCapsule) return false

        // Basic checks first
        if (!pokemon.isPlayerOwned()) return false
        // Only Pokémon without a spawned entity can be selected.
        if (pokemon.entity != null) return false

        // Legendary check
        if (!ConfigManager.config.allowCapsuleLegends && pokemon.isLegendary()) return false

        // Mythic check
        if (!ConfigManager.config.allowCapsuleMythics && pokemon.isMythical()) return false

        // Ultra Beast check
        if (!ConfigManager.config.allowCapsuleUBeasts && pokemon.isUltraBeast()) return false

        return true
    }

    override fun method_7851(
        stack: class_1799,
        context: class_1792.class_9635,
        tooltip: MutableList<class_2561>,
        flag: class_1836
    ) {
        val base = langBaseKey()
        tooltip.add(tooltipLang(base, "description").method_27692(class_124.field_1080))
        tooltip.add(tooltipLang(base, "type").method_27692(class_124.field_1078))
        if (targetMultiplier == RESET_MULTIPLIER) {
            tooltip.add(tooltipLang(base, "reset_type").method_27692(class_124.field_1075))
        } else {
            // Exact float matches pick the named sizes. Other values are shown as a truncated
            // percent, for example 2.0 gives "200%".
            val multiplierDisplay = when (targetMultiplier) {
                0.5f -> "XS (50%)"
                0.75f -> "S (75%)"
                1.25f -> "M (125%)"
                1.5f -> "L (150%)"
                1.75f -> "XL (175%)"
                else -> "${(targetMultiplier * 100).toInt()}%"
            }

            tooltip.add(
                tooltipLang(base, "size", class_2561.method_43470(multiplierDisplay)).method_27692(class_124.field_1078)
            )
        }

        // Holding shift swaps the instruction line for the shift_down text.
        tooltip.add(
            if (ShiftCheckProvider.get().isShiftDown()) {
                tooltipLang(base, "shift_down").method_27692(class_124.field_1080)
            } else {
                tooltipLang(base, "instruction").method_27692(class_124.field_1054)
            }
        )
    }

    /**
     * Normalize to Minecraft translation key ("item.pack.key")
     */
    private fun normalizeToItemKey(maybeItemKeyOrBase: String): String {
        // A key such as "cobblequalities.foo" becomes "item.cobblequalities.foo". A key that
        // already starts with "item." is kept as is.
        return if (maybeItemKeyOrBase.startsWith("item.")) {
            maybeItemKeyOrBase
        } else {
            "item.$maybeItemKeyOrBase"
        }
    }

    /**
     * Normalize to lang base key ("pack.key")
     */
    private fun normalizeToLangBase(maybeItemKeyOrBase: String): String {
        // This is the reverse of normalizeToItemKey, so both forms of the override give the same
        // tooltip base.
        return if (maybeItemKeyOrBase.startsWith("item."))
            maybeItemKeyOrBase.removePrefix("item.")
        else
            maybeItemKeyOrBase
    }

    override fun method_7866(stack: class_1799): String {
        // With no override, this is the shared default key for every capsule.
        return if (translationKeyOverride != null) normalizeToItemKey(translationKeyOverride) else TRANSLATION_KEY
    }

    private fun langBaseKey(): String {
        return if (translationKeyOverride != null) normalizeToLangBase(translationKeyOverride) else "cobblequalities.growthcapsule"
    }

    private fun applyFailure(stack: class_1799, player: class_3222, msg: class_2561): class_1271<class_1799> {
        // The message is copied before it is recoloured red, so the caller's text object is not
        // changed.
        player.method_43496(msg.method_27661().method_27692(class_124.field_1061))
        return class_1271.method_22431(stack)
    }
}
