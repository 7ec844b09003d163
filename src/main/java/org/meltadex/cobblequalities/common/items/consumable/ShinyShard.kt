/*
 * Implements a consumable item that makes a chosen party Pokémon shiny. Using the item checks the
 * allowShinyShard config switch and the player's battle state, then opens a party selection whose
 * filter is canUseOnPokemon and whose handler is applyToPokemon. applyToPokemon repeats the
 * config, already-shiny and legendary/mythical/ultra beast checks, then emits a cancellable pre
 * event. If the event is not cancelled, it sets the Pokémon shiny, consumes one item, plays a
 * sound, emits a post event and sends a chat message. The tooltip adds one of two extra lines
 * depending on whether shift is held.
 */
package org.meltadex.cobblequalities.common.items.consumable

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.CobblemonSounds
import com.cobblemon.mod.common.api.callback.PartySelectCallbacks
import com.cobblemon.mod.common.api.item.PokemonSelectingItem
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.util.party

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
import org.meltadex.cobblequalities.common.events.usage.ShinyShardUse
import org.meltadex.cobblequalities.common.interfaces.ShiftCheckProvider
import org.meltadex.cobblequalities.common.managers.ConfigManager
import org.meltadex.cobblequalities.common.utils.chatLang
import org.meltadex.cobblequalities.common.utils.tooltipLang

class ShinyShard(settings: class_1792.class_1793) : class_1792(settings), PokemonSelectingItem {

    companion object {
        const val TRANSLATION_KEY = "item.cobblequalities.shinyshard"
    }

    override val bagItem = null

    override fun method_7836(world: class_1937, user: class_1657, hand: class_1268): class_1271<class_1799> {
        val itemStack = user.method_5998(hand)
        // se disabilitato nel config -> messaggio rosso e fallito
        if (!ConfigManager.config.allowShinyShard) {
            if (user is class_3222) {
                user.method_43496(chatLang("disabled").method_27692(class_124.field_1061))
            }
            return class_1271.method_22431(itemStack)
        }

        // Blocca uso se in battle
        try {
            // The cast throws when the user is not a class_3222; the catch only logs at debug
            // level, so use continues to the selection step without a battle check.
            val battle = Cobblemon.battleRegistry.getBattleByParticipatingPlayer(user as class_3222)
            if (battle != null) {
                user.method_43496(chatLang("in_battle").method_27692(class_124.field_1061))
                return class_1271.method_22431(itemStack)
            }
        } catch (t: Throwable) {
            CobbleQualities.logger.debug("Could not check battle state: ${t.message}")
        }

        // Only a class_3218 world with a class_3222 user opens the party selection; any other case
        // still falls through to the same success-path result below, without opening anything.
        if (world is class_3218 && user is class_3222) {
            val party = user.party().toList()
            // canSelect filters the selectable party members and the handler runs
            // applyToPokemon on the chosen one.
            PartySelectCallbacks.createFromPokemon(
                player = user,
                pokemon = party,
                canSelect = { pokemon -> canUseOnPokemon(itemStack, pokemon) },
                handler = { pokemon -> applyToPokemon(user, itemStack, pokemon) }
            )
            return class_1271.method_22427(itemStack)
        }
        return class_1271.method_22427(itemStack)
    }

    /**
     * Runs from the party-selection handler, so the config may have changed since the selection
     * opened; the checks below are applied again. Each failure sends a red message and returns the
     * failure-path result.
     */
    override fun applyToPokemon(player: class_3222, stack: class_1799, pokemon: Pokemon): class_1271<class_1799> {

        // Invia il messaggio in rosso e fallisce
        fun fail(msg: class_2561): class_1271<class_1799> {
            player.method_43496(msg.method_27661().method_27692(class_124.field_1061))
            return class_1271.method_22431(stack)
        }

        val name = pokemon.getDisplayName()
        val shinyLabel = chatLang("shiny").method_27692(class_124.field_1065)
        // Se lo shard è disabilitato comunque impediamo l'uso (doppio controllo)
        if (!ConfigManager.config.allowShinyShard && pokemon.belongsTo(player)) {
            return fail(chatLang("disabled", name))
        }
        // se già shiny -> messaggio
        if (pokemon.shiny && pokemon.belongsTo(player)) {
            return fail(chatLang("already_shiny", name, shinyLabel))
        }

        // Blocca Leggendari / Mitici / Ultracreature se configurato e se il pokemon è del giocatore
        val blockLegend = !ConfigManager.config.allowShardingLegends && pokemon.isLegendary()
        val blockMythic = !ConfigManager.config.allowShardingMythics && pokemon.isMythical()
        val blockUBeast = !ConfigManager.config.allowShardingUBeasts && pokemon.isUltraBeast()
        // These blocks apply only when pokemon.belongsTo(player) is true.
        if ((blockLegend || blockMythic || blockUBeast) && pokemon.belongsTo(player)) {
            // The first matching branch decides the message. For example, with legends and mythics
            // both disallowed, a Pokémon that is both legendary and mythical gets
            // "disabled_use_legend".
            val key = when {
                blockLegend -> "disabled_use_legend"
                blockMythic -> "disabled_use_mythic"
                blockUBeast -> "disabled_use_ubeast"
                else -> "disabled_use"
            }
            return fail(chatLang(key, name))
        }

        // Event PRE
        val eventPre = ShinyShardUse.Pre(player, pokemon, stack)
        // Starts as the failure-path result and is replaced only in the non-cancelled branch.
        var result = class_1271.method_22431(stack)
        // The cancel flag is read after emit returns, so listeners can cancel. The return inside
        // the inline also block exits applyToPokemon directly.
        CobbleQualitiesEvents.SHINY_SHARD_USE_PRE.emit(eventPre).also {
            if (eventPre.isCanceled) {
                player.method_43496(chatLang("cancelled").method_27692(class_124.field_1061))
                return class_1271.method_22431(stack)

            } else {
                // Applica shiny
                pokemon.shiny = true
                // The stack shrinks by one only when player.method_56992() is false.
                if (!player.method_56992()) stack.method_7934(1)
                // The entity is null when the Pokémon is not present in the world, and then no
                // sound plays.
                pokemon.entity?.let { pe -> pe.method_5783(CobblemonSounds.ITEM_USE, 1F, 1F) }
                // Event POST
                CobbleQualitiesEvents.SHINY_SHARD_USE_POST.emit(ShinyShardUse.Post(player, pokemon, stack))

                // Messaggio successo
                player.method_43496(
                    chatLang (
                        "now_shiny",
                        name,
                        shinyLabel
                    )
                )
                result = class_1271.method_22427(stack)
            }
        }
        return result
    }

    /**
     * Acts as the canSelect filter for the party selection. It mirrors the checks in
     * applyToPokemon, but it uses isPlayerOwned rather than belongsTo(player).
     */
    override fun canUseOnPokemon(stack: class_1799, pokemon: Pokemon): Boolean {
        if (!ConfigManager.config.allowShinyShard) return false
        if (!pokemon.isPlayerOwned()) return false
        if (pokemon.shiny) return false
        if (!ConfigManager.config.allowShardingLegends && pokemon.isLegendary()) return false
        if (!ConfigManager.config.allowShardingMythics && pokemon.isMythical()) return false
        if (!ConfigManager.config.allowShardingUBeasts && pokemon.isUltraBeast()) return false
        return true
    }

    override fun method_7851(
        stack: class_1799,
        tooltipContext: class_1792.class_9635,
        tooltip: MutableList<class_2561>,
        flag: class_1836
    ) {
        val lang = getLangBaseKey()
        tooltip.add(tooltipLang(lang, "description").method_27692(class_124.field_1080))
        tooltip.add(tooltipLang(lang, "type").method_27692(class_124.field_1078))
        // Holding shift shows the "shift_down" line with the gold shiny label. Otherwise the
        // "instruction" line is shown instead.
        if (ShiftCheckProvider.get().isShiftDown()) {
            tooltip.add(
                tooltipLang (
                    lang,
                    "shift_down",
                    chatLang("shiny").method_27692(class_124.field_1065)
                )
            )
        } else {
            tooltip.add(tooltipLang(lang, "instruction").method_27692(class_124.field_1054))
        }
    }

    /**
     * Returns the same key for every stack, so the item's display name does not depend on stack
     * contents.
     */
    override fun method_7866(stack: class_1799): String = TRANSLATION_KEY

    /**
     * This base key differs from TRANSLATION_KEY. Tooltip lines are looked up under it rather than
     * under the item key.
     */
    private fun getLangBaseKey(): String = "cobblequalities.shinyshard"
}
